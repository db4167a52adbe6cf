/*
 * Narrows AppCompatCheckBoxProvider to MaterialCheckBox; each instance also runs the
 * AppCompatCheckBox lookup inherited from its parent.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class MaterialCheckBoxProvider extends AppCompatCheckBoxProvider {
    public final Class materialCheckBoxClass = ClassLookup.findClass("com.google.android.material.checkbox.MaterialCheckBox");
    @Override
    public final Class getViewClass() {
        return this.materialCheckBoxClass;
    }
}
