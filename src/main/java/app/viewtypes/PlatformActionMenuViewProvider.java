/*
 * Narrows LinearLayoutProvider to the platform ActionMenuView, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PlatformActionMenuViewProvider extends LinearLayoutProvider {
    public final Class actionMenuViewClass = ClassLookup.findClass("android.widget.ActionMenuView");
    @Override
    public final Class getViewClass() {
        return this.actionMenuViewClass;
    }
}
