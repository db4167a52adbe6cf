/*
 * Narrows AppCompatImageViewProvider to Material ShapeableImageView, whose class is looked up by
 * name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ShapeableImageViewProvider extends AppCompatImageViewProvider {
    public final Class shapeableImageViewClass = ClassLookup.findClass("com.google.android.material.imageview.ShapeableImageView");
    @Override
    public final Class getViewClass() {
        return this.shapeableImageViewClass;
    }
}
