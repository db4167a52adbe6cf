/*
 * Reports Material's ScrimInsetsFrameLayout, looked up by name; it is non-final so
 * NavigationViewProvider can narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class ScrimInsetsFrameLayoutProvider extends FrameLayoutProvider {
    public final Class scrimInsetsFrameLayoutClass = ClassLookup.findClass("com.google.android.material.internal.ScrimInsetsFrameLayout");
    @Override
    public Class getViewClass() {
        return this.scrimInsetsFrameLayoutClass;
    }
}
