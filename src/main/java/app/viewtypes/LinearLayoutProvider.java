/*
 * Reports the platform LinearLayout through a class literal; several providers here extend it to
 * narrow the class.
 */
package app.viewtypes;

import android.widget.LinearLayout;
import viewproviders.ViewClassProvider;

public class LinearLayoutProvider extends ViewClassProvider {
    public final Class viewClass = LinearLayout.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
