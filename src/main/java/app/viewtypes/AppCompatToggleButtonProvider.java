/*
 * Narrows ToggleButtonProvider to androidx AppCompatToggleButton, whose class is looked up by name
 * once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AppCompatToggleButtonProvider extends ToggleButtonProvider {
    public final Class appCompatToggleButtonClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatToggleButton");
    @Override
    public final Class getViewClass() {
        return this.appCompatToggleButtonClass;
    }
}
