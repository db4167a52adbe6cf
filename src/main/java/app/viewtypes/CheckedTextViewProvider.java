/*
 * Reports the platform CheckedTextView through a class literal; AppCompatCheckedTextViewProvider
 * overrides it further.
 */
package app.viewtypes;

import android.widget.CheckedTextView;

public class CheckedTextViewProvider extends TextViewProvider {
    public final Class viewClass = CheckedTextView.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
