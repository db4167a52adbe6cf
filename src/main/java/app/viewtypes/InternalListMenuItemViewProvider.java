/*
 * Narrows LinearLayoutProvider to the platform-internal ListMenuItemView, whose class is looked up
 * by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class InternalListMenuItemViewProvider extends LinearLayoutProvider {
    public final Class listMenuItemViewClass = ClassLookup.findClass("com.android.internal.view.menu.ListMenuItemView");
    @Override
    public final Class getViewClass() {
        return this.listMenuItemViewClass;
    }
}
