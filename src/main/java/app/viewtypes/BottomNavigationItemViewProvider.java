/*
 * Narrows FrameLayoutProvider to Material BottomNavigationItemView, looked up by name;
 * constructing it also runs the parent's FrameLayout field initializer.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class BottomNavigationItemViewProvider extends FrameLayoutProvider {
    public final Class bottomNavigationItemViewClass = ClassLookup.findClass("com.google.android.material.bottomnavigation.BottomNavigationItemView");
    @Override
    public final Class getViewClass() {
        return this.bottomNavigationItemViewClass;
    }
}
