/*
 * Narrows RecyclerViewProvider to the RecyclerViewImpl nested in ViewPager2, whose class is looked
 * up by its binary name.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ViewPager2RecyclerViewProvider extends RecyclerViewProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.viewpager2.widget.ViewPager2$RecyclerViewImpl");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
