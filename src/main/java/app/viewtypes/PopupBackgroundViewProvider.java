/*
 * Narrows FrameLayoutProvider to the PopupBackgroundView nested in PopupWindow, whose class is
 * looked up by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PopupBackgroundViewProvider extends FrameLayoutProvider {
    public final Class popupBackgroundViewClass = ClassLookup.findClass("android.widget.PopupWindow$PopupBackgroundView");
    @Override
    public final Class getViewClass() {
        return this.popupBackgroundViewClass;
    }
}
