/*
 * Narrows TextViewProvider to the platform-internal NumericTextView, whose class is looked up by
 * name.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class NumericTextViewProvider extends TextViewProvider {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.widget.NumericTextView");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
