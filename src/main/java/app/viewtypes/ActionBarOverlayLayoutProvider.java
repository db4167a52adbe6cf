/*
 * Supplies androidx ActionBarOverlayLayout as its view class, resolved by name through ClassLookup
 * when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class ActionBarOverlayLayoutProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.ActionBarOverlayLayout");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
