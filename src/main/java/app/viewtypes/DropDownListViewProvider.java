/*
 * Reports androidx DropDownListView, looked up by name; the two MenuDropDownListView providers
 * extend it to narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class DropDownListViewProvider extends ListViewProvider {
    public final Class dropDownListViewClass = ClassLookup.findClass("androidx.appcompat.widget.DropDownListView");
    @Override
    public Class getViewClass() {
        return this.dropDownListViewClass;
    }
}
