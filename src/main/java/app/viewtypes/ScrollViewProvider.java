/*
 * Reports the platform ScrollView through a class literal, overriding FrameLayoutProvider's class
 * without a name lookup.
 */
package app.viewtypes;

import android.widget.ScrollView;

public final class ScrollViewProvider extends FrameLayoutProvider {
    public final Class scrollViewClass = ScrollView.class;
    @Override
    public final Class getViewClass() {
        return this.scrollViewClass;
    }
}
