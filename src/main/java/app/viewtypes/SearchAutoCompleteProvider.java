/*
 * Narrows AppCompatAutoCompleteTextViewProvider to the SearchAutoComplete nested in SearchView,
 * looked up by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class SearchAutoCompleteProvider extends AppCompatAutoCompleteTextViewProvider {
    public final Class searchAutoCompleteClass = ClassLookup.findClass("androidx.appcompat.widget.SearchView$SearchAutoComplete");
    @Override
    public final Class getViewClass() {
        return this.searchAutoCompleteClass;
    }
}
