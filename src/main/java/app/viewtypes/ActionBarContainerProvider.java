/*
 * Reports androidx ActionBarContainer, found by name via ClassLookup at construction, in place of
 * FrameLayoutProvider's class.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ActionBarContainerProvider extends FrameLayoutProvider {
    public final Class actionBarContainerClass = ClassLookup.findClass("androidx.appcompat.widget.ActionBarContainer");
    @Override
    public final Class getViewClass() {
        return this.actionBarContainerClass;
    }
}
