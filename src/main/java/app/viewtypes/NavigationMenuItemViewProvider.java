/*
 * Narrows LinearLayoutCompatProvider to Material NavigationMenuItemView.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class NavigationMenuItemViewProvider extends LinearLayoutCompatProvider {
    public final Class navigationMenuItemViewClass;

    /**
     * The parent's LinearLayoutCompat field initializer runs before this body, so each instance
     * makes three lookups, in that order.
     */
    public NavigationMenuItemViewProvider() {
        // The result of this lookup is not kept.
        ClassLookup.findClass("com.google.android.material.internal.ForegroundLinearLayout");
        this.navigationMenuItemViewClass = ClassLookup.findClass("com.google.android.material.internal.NavigationMenuItemView");
    }

    @Override
    public final Class getViewClass() {
        return this.navigationMenuItemViewClass;
    }
}
