/*
 * Supplies the platform-internal DecorView from the policy package as the view class, resolved by
 * name when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class DecorViewProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.policy.DecorView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
