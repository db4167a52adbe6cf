/*
 * Reports AppCompatImageView, looked up by name; OverflowMenuButtonProvider and
 * ShapeableImageViewProvider extend it to narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatImageViewProvider extends ImageViewProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatImageView");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
