/*
 * Narrows LinearLayoutCompatProvider to androidx ActionMenuView, whose class is looked up by name
 * once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ActionMenuViewProvider extends LinearLayoutCompatProvider {
    public final Class actionMenuViewClass = ClassLookup.findClass("androidx.appcompat.widget.ActionMenuView");
    @Override
    public final Class getViewClass() {
        return this.actionMenuViewClass;
    }
}
