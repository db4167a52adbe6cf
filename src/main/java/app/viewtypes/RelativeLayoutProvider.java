/*
 * Reports the platform RelativeLayout through a class literal; it is non-final so
 * TextInputTimePickerViewProvider can narrow it.
 */
package app.viewtypes;

import android.widget.RelativeLayout;
import viewproviders.ViewClassProvider;

public class RelativeLayoutProvider extends ViewClassProvider {
    public final Class viewClass = RelativeLayout.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
