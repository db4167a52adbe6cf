/*
 * Narrows ImageViewProvider to the swipe-refresh CircleImageView, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class CircleImageViewProvider extends ImageViewProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.swiperefreshlayout.widget.CircleImageView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
