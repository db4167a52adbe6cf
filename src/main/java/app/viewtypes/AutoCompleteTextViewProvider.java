/*
 * Reports the platform AutoCompleteTextView through a direct class literal, so no name lookup is
 * needed.
 */
package app.viewtypes;

import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewProvider extends EditTextProvider {
    public final Class autoCompleteTextViewClass = AutoCompleteTextView.class;
    @Override
    public Class getViewClass() {
        return this.autoCompleteTextViewClass;
    }
}
