/*
 * Root of the seek-bar chain: answers ProgressBar.class, and AbsSeekBarProvider and its subclass
 * each hide this field.
 */
package app.viewtypes;

import android.widget.ProgressBar;
import viewproviders.ViewClassProviderBase;

public class ProgressBarProvider extends ViewClassProviderBase {
    public final Class viewClass = ProgressBar.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
