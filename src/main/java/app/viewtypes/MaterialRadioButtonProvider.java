/*
 * Narrows AppCompatRadioButtonProvider to MaterialRadioButton; each instance also runs the
 * AppCompatRadioButton lookup inherited from its parent.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class MaterialRadioButtonProvider extends AppCompatRadioButtonProvider {
    public final Class materialRadioButtonClass = ClassLookup.findClass("com.google.android.material.radiobutton.MaterialRadioButton");
    @Override
    public final Class getViewClass() {
        return this.materialRadioButtonClass;
    }
}
