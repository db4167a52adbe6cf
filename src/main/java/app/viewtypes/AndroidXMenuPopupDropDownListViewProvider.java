/*
 * Narrows DropDownListViewProvider to the MenuDropDownListView nested in androidx MenuPopupWindow,
 * looked up by its binary name with a dollar sign.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AndroidXMenuPopupDropDownListViewProvider extends DropDownListViewProvider {
    public final Class menuDropDownListViewClass = ClassLookup.findClass("androidx.appcompat.widget.MenuPopupWindow$MenuDropDownListView");
    @Override
    public final Class getViewClass() {
        return this.menuDropDownListViewClass;
    }
}
