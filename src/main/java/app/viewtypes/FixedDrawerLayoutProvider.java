/*
 * Narrows DrawerLayoutProvider to androidx FixedDrawerLayout, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class FixedDrawerLayoutProvider extends DrawerLayoutProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.drawerlayout.widget.FixedDrawerLayout");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
