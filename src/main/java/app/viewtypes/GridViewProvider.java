/*
 * Supplies the platform GridView directly as the view class through a class literal, without any
 * name lookup.
 */
package app.viewtypes;

import android.widget.GridView;
import viewproviders.ViewClassProvider;

public final class GridViewProvider extends ViewClassProvider {
    public final Class viewClass = GridView.class;
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
