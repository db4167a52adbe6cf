/*
 * Looks up a material-components internal class by name at construction and answers it, under the
 * ImageViewProvider chain.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class VisibilityAwareImageButtonProvider extends ImageViewProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.VisibilityAwareImageButton");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
