/*
 * Reports AppCompatTextView, looked up by name; ActionMenuItemViewProvider and DialogTitleProvider
 * extend it to narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatTextViewProvider extends TextViewProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatTextView");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
