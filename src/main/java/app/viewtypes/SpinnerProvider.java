/*
 * Reports the platform Spinner through a class literal; it is non-final so
 * AppCompatSpinnerProvider can narrow it.
 */
package app.viewtypes;

import android.widget.Spinner;
import viewproviders.ViewClassProvider;

public class SpinnerProvider extends ViewClassProvider {
    public final Class viewClass = Spinner.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
