/*
 * Reports the platform DatePicker through a class literal, overriding FrameLayoutProvider's class
 * with no name lookup.
 */
package app.viewtypes;

import android.widget.DatePicker;

public final class DatePickerProvider extends FrameLayoutProvider {
    public final Class datePickerClass = DatePicker.class;
    @Override
    public final Class getViewClass() {
        return this.datePickerClass;
    }
}
