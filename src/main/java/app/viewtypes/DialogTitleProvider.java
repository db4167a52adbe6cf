/*
 * Narrows AppCompatTextViewProvider to androidx DialogTitle, whose class is looked up by name once
 * per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class DialogTitleProvider extends AppCompatTextViewProvider {
    public final Class dialogTitleClass = ClassLookup.findClass("androidx.appcompat.widget.DialogTitle");
    @Override
    public final Class getViewClass() {
        return this.dialogTitleClass;
    }
}
