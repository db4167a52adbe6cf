/*
 * Narrows AppCompatButtonProvider to Material MaterialButton; each instance also runs the
 * AppCompatButton lookup inherited from its parent.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class MaterialButtonProvider extends AppCompatButtonProvider {
    public final Class materialButtonClass = ClassLookup.findClass("com.google.android.material.button.MaterialButton");
    @Override
    public final Class getViewClass() {
        return this.materialButtonClass;
    }
}
