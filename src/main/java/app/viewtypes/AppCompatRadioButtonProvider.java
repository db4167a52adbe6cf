/*
 * Reports AppCompatRadioButton, looked up by name; it is non-final so MaterialRadioButtonProvider
 * can narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatRadioButtonProvider extends RadioButtonProvider {
    public final Class appCompatRadioButtonClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatRadioButton");
    @Override
    public Class getViewClass() {
        return this.appCompatRadioButtonClass;
    }
}
