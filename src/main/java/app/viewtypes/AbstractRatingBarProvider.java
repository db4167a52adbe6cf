/*
 * Answers RatingBar.class; the override is needed because the inherited getViewClass reads
 * AbsSeekBarProvider's own field.
 */
package app.viewtypes;

import android.widget.RatingBar;

public class AbstractRatingBarProvider extends AbsSeekBarProvider {
    public final Class viewClass = RatingBar.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
