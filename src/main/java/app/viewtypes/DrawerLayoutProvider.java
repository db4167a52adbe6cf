/*
 * Resolves the drawer layout class by name through ClassLookup once per instance, during field
 * initialization, and answers it.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class DrawerLayoutProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.drawerlayout.widget.DrawerLayout");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
