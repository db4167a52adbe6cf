/*
 * Narrows SpinnerProvider to androidx AppCompatSpinner, whose class is looked up by name once per
 * provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AppCompatSpinnerProvider extends SpinnerProvider {
    public final Class appCompatSpinnerClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatSpinner");
    @Override
    public final Class getViewClass() {
        return this.appCompatSpinnerClass;
    }
}
