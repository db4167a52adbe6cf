/*
 * Reports the platform EditText through a class literal; the AutoCompleteTextView and AppCompat
 * providers narrow it.
 */
package app.viewtypes;

import android.widget.EditText;

public class EditTextProvider extends TextViewProvider {
    public final Class viewClass = EditText.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
