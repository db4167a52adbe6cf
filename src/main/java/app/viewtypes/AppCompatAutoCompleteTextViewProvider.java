/*
 * Reports AppCompatAutoCompleteTextView, looked up by name, as the view class; it is left
 * non-final so SearchAutoCompleteProvider can override getViewClass again.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatAutoCompleteTextViewProvider extends AutoCompleteTextViewProvider {
    public final Class appCompatAutoCompleteTextViewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatAutoCompleteTextView");
    @Override
    public Class getViewClass() {
        return this.appCompatAutoCompleteTextViewClass;
    }
}
