/*
 * Reports the platform RadioButton through a class literal; AppCompatRadioButtonProvider overrides
 * it further.
 */
package app.viewtypes;

import android.widget.RadioButton;

public class RadioButtonProvider extends CompoundButtonProvider {
    public final Class viewClass = RadioButton.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
