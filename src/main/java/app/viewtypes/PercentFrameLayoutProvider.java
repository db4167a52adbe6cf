/*
 * Narrows FrameLayoutProvider to androidx PercentFrameLayout, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PercentFrameLayoutProvider extends FrameLayoutProvider {
    public final Class percentFrameLayoutClass = ClassLookup.findClass("androidx.percentlayout.widget.PercentFrameLayout");
    @Override
    public final Class getViewClass() {
        return this.percentFrameLayoutClass;
    }
}
