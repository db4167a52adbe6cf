/*
 * Narrows FrameLayoutProvider to the PopupViewContainer nested in PopupWindow, whose class is
 * looked up by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PopupViewContainerProvider extends FrameLayoutProvider {
    public final Class popupViewContainerClass = ClassLookup.findClass("android.widget.PopupWindow$PopupViewContainer");
    @Override
    public final Class getViewClass() {
        return this.popupViewContainerClass;
    }
}
