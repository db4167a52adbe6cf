/*
 * Reports the platform CheckBox through a class literal; AppCompatCheckBoxProvider overrides it
 * further.
 */
package app.viewtypes;

import android.widget.CheckBox;

public class CheckBoxProvider extends CompoundButtonProvider {
    public final Class viewClass = CheckBox.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
