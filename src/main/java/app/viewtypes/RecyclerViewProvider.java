/*
 * Resolves the RecyclerView class by name with ClassLookup while the instance is built, then
 * answers that class.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class RecyclerViewProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.recyclerview.widget.RecyclerView");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
