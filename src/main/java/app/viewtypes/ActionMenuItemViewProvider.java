/*
 * Narrows AppCompatTextViewProvider to androidx ActionMenuItemView, whose class is looked up by
 * name once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ActionMenuItemViewProvider extends AppCompatTextViewProvider {
    public final Class actionMenuItemViewClass = ClassLookup.findClass("androidx.appcompat.view.menu.ActionMenuItemView");
    @Override
    public final Class getViewClass() {
        return this.actionMenuItemViewClass;
    }
}
