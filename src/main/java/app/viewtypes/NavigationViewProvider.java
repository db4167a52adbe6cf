/*
 * Narrows ScrimInsetsFrameLayoutProvider to Material NavigationView, whose class is looked up by
 * name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class NavigationViewProvider extends ScrimInsetsFrameLayoutProvider {
    public final Class navigationViewClass = ClassLookup.findClass("com.google.android.material.navigation.NavigationView");
    @Override
    public final Class getViewClass() {
        return this.navigationViewClass;
    }
}
