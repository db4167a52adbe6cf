/*
 * Narrows SeekBarProvider to androidx AppCompatSeekBar, whose class is looked up by name once per
 * provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AppCompatSeekBarProvider extends SeekBarProvider {
    public final Class appCompatSeekBarClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatSeekBar");
    @Override
    public final Class getViewClass() {
        return this.appCompatSeekBarClass;
    }
}
