/*
 * Narrows LinearLayoutProvider to the platform-internal AlertDialogLayout, whose class is looked
 * up by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class InternalAlertDialogLayoutProvider extends LinearLayoutProvider {
    public final Class alertDialogLayoutClass = ClassLookup.findClass("com.android.internal.widget.AlertDialogLayout");
    @Override
    public final Class getViewClass() {
        return this.alertDialogLayoutClass;
    }
}
