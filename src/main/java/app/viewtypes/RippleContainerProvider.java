/*
 * Supplies Compose material's RippleContainer as the view class, resolved by name through
 * ClassLookup when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class RippleContainerProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.compose.material.ripple.RippleContainer");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
