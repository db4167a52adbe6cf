/*
 * Narrows SwitchProvider to Material SwitchMaterial, whose class is looked up by name once per
 * instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class SwitchMaterialProvider extends SwitchProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.switchmaterial.SwitchMaterial");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
