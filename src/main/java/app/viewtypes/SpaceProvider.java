/*
 * Supplies the platform Space through a class literal and extends ViewClassProviderBase rather
 * than ViewClassProvider.
 */
package app.viewtypes;

import android.widget.Space;
import viewproviders.ViewClassProviderBase;

public final class SpaceProvider extends ViewClassProviderBase {
    public final Class viewClass = Space.class;
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
