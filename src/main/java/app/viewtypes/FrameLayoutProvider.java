/*
 * Reports the platform FrameLayout through a class literal; many providers here extend it and
 * override getViewClass.
 */
package app.viewtypes;

import android.widget.FrameLayout;
import viewproviders.ViewClassProvider;

public class FrameLayoutProvider extends ViewClassProvider {
    public final Class viewClass = FrameLayout.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
