/*
 * Narrows ViewPagerProvider to the platform-internal DayPickerViewPager, whose class is looked up
 * by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class DayPickerViewPagerProvider extends ViewPagerProvider {
    public final Class viewClass = ClassLookup.findClass("android.widget.DayPickerViewPager");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
