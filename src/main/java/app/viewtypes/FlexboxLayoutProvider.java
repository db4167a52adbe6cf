/*
 * Supplies the flexbox library's FlexboxLayout as the view class, resolved by name through
 * ClassLookup when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class FlexboxLayoutProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.flexbox.FlexboxLayout");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
