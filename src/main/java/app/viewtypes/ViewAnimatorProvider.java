/*
 * Reports the platform ViewAnimator through a class literal; it is non-final so
 * DialogViewAnimatorProvider can narrow it.
 */
package app.viewtypes;

import android.widget.ViewAnimator;

public class ViewAnimatorProvider extends FrameLayoutProvider {
    public final Class viewAnimatorClass = ViewAnimator.class;
    @Override
    public Class getViewClass() {
        return this.viewAnimatorClass;
    }
}
