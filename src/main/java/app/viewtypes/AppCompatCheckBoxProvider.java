/*
 * Reports AppCompatCheckBox, looked up by name; it is non-final so MaterialCheckBoxProvider can
 * narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatCheckBoxProvider extends CheckBoxProvider {
    public final Class appCompatCheckBoxClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatCheckBox");
    @Override
    public Class getViewClass() {
        return this.appCompatCheckBoxClass;
    }
}
