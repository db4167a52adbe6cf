/*
 * Reports the platform SeekBar through a class literal; AppCompatSeekBarProvider narrows it
 * further.
 */
package app.viewtypes;

import android.widget.SeekBar;

public class SeekBarProvider extends AbsSeekBarProvider {
    public final Class viewClass = SeekBar.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
