/*
 * Narrows LinearLayoutCompatProvider to the androidx AlertDialogLayout class, which is looked up
 * by name once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AndroidXAlertDialogLayoutProvider extends LinearLayoutCompatProvider {
    public final Class alertDialogLayoutClass = ClassLookup.findClass("androidx.appcompat.widget.AlertDialogLayout");
    @Override
    public final Class getViewClass() {
        return this.alertDialogLayoutClass;
    }
}
