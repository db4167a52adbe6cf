/*
 * Narrows FrameLayoutProvider to the PopupDecorView nested in PopupWindow, whose class is looked
 * up by its binary name.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PopupDecorViewProvider extends FrameLayoutProvider {
    public final Class popupDecorViewClass = ClassLookup.findClass("android.widget.PopupWindow$PopupDecorView");
    @Override
    public final Class getViewClass() {
        return this.popupDecorViewClass;
    }
}
