/*
 * Narrows AppCompatImageViewProvider to the OverflowMenuButton nested in ActionMenuPresenter,
 * looked up by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class OverflowMenuButtonProvider extends AppCompatImageViewProvider {
    public final Class overflowMenuButtonClass = ClassLookup.findClass("androidx.appcompat.widget.ActionMenuPresenter$OverflowMenuButton");
    @Override
    public final Class getViewClass() {
        return this.overflowMenuButtonClass;
    }
}
