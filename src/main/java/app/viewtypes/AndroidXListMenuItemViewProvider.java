/*
 * Narrows LinearLayoutProvider to the androidx ListMenuItemView class, which is looked up by name
 * once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AndroidXListMenuItemViewProvider extends LinearLayoutProvider {
    public final Class listMenuItemViewClass = ClassLookup.findClass("androidx.appcompat.view.menu.ListMenuItemView");
    @Override
    public final Class getViewClass() {
        return this.listMenuItemViewClass;
    }
}
