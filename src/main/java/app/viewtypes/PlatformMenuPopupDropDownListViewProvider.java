/*
 * Narrows DropDownListViewProvider to the MenuDropDownListView nested in the platform
 * MenuPopupWindow, looked up by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PlatformMenuPopupDropDownListViewProvider extends DropDownListViewProvider {
    public final Class menuDropDownListViewClass = ClassLookup.findClass("android.widget.MenuPopupWindow$MenuDropDownListView");
    @Override
    public final Class getViewClass() {
        return this.menuDropDownListViewClass;
    }
}
