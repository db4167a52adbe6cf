/*
 * Supplies the platform-internal DayPickerView as the view class, resolved by name through
 * ClassLookup when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class DayPickerViewProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("android.widget.DayPickerView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
