/*
 * Narrows CheckedTextViewProvider to androidx AppCompatCheckedTextView, whose class is looked up
 * by name once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AppCompatCheckedTextViewProvider extends CheckedTextViewProvider {
    public final Class appCompatCheckedTextViewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatCheckedTextView");
    @Override
    public final Class getViewClass() {
        return this.appCompatCheckedTextViewClass;
    }
}
