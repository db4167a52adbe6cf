/*
 * Narrows RelativeLayoutProvider to the platform-internal TextInputTimePickerView, whose class is
 * looked up by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class TextInputTimePickerViewProvider extends RelativeLayoutProvider {
    public final Class textInputTimePickerViewClass = ClassLookup.findClass("android.widget.TextInputTimePickerView");
    @Override
    public final Class getViewClass() {
        return this.textInputTimePickerViewClass;
    }
}
