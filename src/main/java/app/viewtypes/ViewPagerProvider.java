/*
 * Resolves an internal platform view class by name through ClassLookup when built; getViewClass
 * answers whatever that lookup returned.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class ViewPagerProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.widget.ViewPager");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
