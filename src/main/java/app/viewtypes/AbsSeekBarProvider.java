/*
 * Answers AbsSeekBar; its viewClass field hides, rather than replaces, the one inherited from
 * ProgressBarProvider.
 */
package app.viewtypes;

import android.widget.AbsSeekBar;

public class AbsSeekBarProvider extends ProgressBarProvider {
    public final Class viewClass = AbsSeekBar.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
