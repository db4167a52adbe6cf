/*
 * Narrows LinearLayoutCompatProvider to androidx SearchView, whose class is looked up by name once
 * per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class SearchViewProvider extends LinearLayoutCompatProvider {
    public final Class searchViewClass = ClassLookup.findClass("androidx.appcompat.widget.SearchView");
    @Override
    public final Class getViewClass() {
        return this.searchViewClass;
    }
}
