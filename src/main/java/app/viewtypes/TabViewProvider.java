/*
 * Narrows LinearLayoutProvider to the TabView nested in TabLayout, whose class is looked up by its
 * binary name.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class TabViewProvider extends LinearLayoutProvider {
    public final Class tabViewClass = ClassLookup.findClass("com.google.android.material.tabs.TabLayout$TabView");
    @Override
    public final Class getViewClass() {
        return this.tabViewClass;
    }
}
