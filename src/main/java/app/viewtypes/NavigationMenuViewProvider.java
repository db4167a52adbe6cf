/*
 * Narrows RecyclerViewProvider to Material NavigationMenuView, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class NavigationMenuViewProvider extends RecyclerViewProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.NavigationMenuView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
