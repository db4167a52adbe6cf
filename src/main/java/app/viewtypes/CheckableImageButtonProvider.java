/*
 * Narrows AppCompatImageButtonProvider to Material CheckableImageButton, whose class is looked up
 * by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class CheckableImageButtonProvider extends AppCompatImageButtonProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.CheckableImageButton");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
