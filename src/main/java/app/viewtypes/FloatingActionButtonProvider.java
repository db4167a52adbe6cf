/*
 * Narrows VisibilityAwareImageButtonProvider to Material FloatingActionButton, whose class is
 * looked up by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class FloatingActionButtonProvider extends VisibilityAwareImageButtonProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.floatingactionbutton.FloatingActionButton");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
