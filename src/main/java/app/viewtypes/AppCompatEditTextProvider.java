/*
 * Reports AppCompatEditText, looked up by name; it is non-final so TextInputEditTextProvider can
 * narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatEditTextProvider extends EditTextProvider {
    public final Class appCompatEditTextClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatEditText");
    @Override
    public Class getViewClass() {
        return this.appCompatEditTextClass;
    }
}
