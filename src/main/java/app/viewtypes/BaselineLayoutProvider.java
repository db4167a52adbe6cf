/*
 * Supplies the Material internal BaselineLayout as the view class, resolved by name through
 * ClassLookup when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class BaselineLayoutProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.BaselineLayout");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
