/*
 * Narrows AppCompatEditTextProvider to Material TextInputEditText; each instance also runs the
 * AppCompatEditText lookup inherited from its parent.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class TextInputEditTextProvider extends AppCompatEditTextProvider {
    public final Class textInputEditTextClass = ClassLookup.findClass("com.google.android.material.textfield.TextInputEditText");
    @Override
    public final Class getViewClass() {
        return this.textInputEditTextClass;
    }
}
