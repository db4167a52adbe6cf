/*
 * Narrows FlowLayoutProvider to Material ChipGroup, whose class is looked up by name once per
 * provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ChipGroupProvider extends FlowLayoutProvider {
    public final Class chipGroupClass = ClassLookup.findClass("com.google.android.material.chip.ChipGroup");
    @Override
    public final Class getViewClass() {
        return this.chipGroupClass;
    }
}
