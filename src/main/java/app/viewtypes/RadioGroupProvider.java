/*
 * Reports the platform RadioGroup through a class literal, overriding LinearLayoutProvider's class
 * without any lookup.
 */
package app.viewtypes;

import android.widget.RadioGroup;

public final class RadioGroupProvider extends LinearLayoutProvider {
    public final Class radioGroupClass = RadioGroup.class;
    @Override
    public final Class getViewClass() {
        return this.radioGroupClass;
    }
}
