/*
 * Looks the class up by name through ClassLookup when built, so the code names no AppCompat type
 * directly.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatImageButtonProvider extends ImageViewProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatImageButton");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
