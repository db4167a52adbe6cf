/*
 * Supplies the Compose ComposeView class as the view class, resolved by name through ClassLookup
 * when the provider is constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public final class ComposeViewProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.compose.ui.platform.ComposeView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
