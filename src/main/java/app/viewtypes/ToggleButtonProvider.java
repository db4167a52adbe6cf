/*
 * Reports the platform ToggleButton through a class literal; AppCompatToggleButtonProvider narrows
 * it further.
 */
package app.viewtypes;

import android.widget.ToggleButton;

public class ToggleButtonProvider extends CompoundButtonProvider {
    public final Class viewClass = ToggleButton.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
