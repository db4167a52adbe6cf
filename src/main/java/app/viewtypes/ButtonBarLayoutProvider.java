/*
 * Narrows LinearLayoutProvider to androidx ButtonBarLayout, whose class is looked up by name once
 * per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ButtonBarLayoutProvider extends LinearLayoutProvider {
    public final Class buttonBarLayoutClass = ClassLookup.findClass("androidx.appcompat.widget.ButtonBarLayout");
    @Override
    public final Class getViewClass() {
        return this.buttonBarLayoutClass;
    }
}
