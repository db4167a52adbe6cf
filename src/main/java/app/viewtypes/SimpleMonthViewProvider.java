/*
 * Supplies the platform-internal SimpleMonthView, looked up by name, and extends
 * ViewClassProviderBase rather than ViewClassProvider.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProviderBase;

public final class SimpleMonthViewProvider extends ViewClassProviderBase {
    public final Class viewClass = ClassLookup.findClass("android.widget.SimpleMonthView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
