/*
 * Narrows LinearLayoutProvider to Material SnackbarContentLayout, whose class is looked up by name
 * once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class SnackbarContentLayoutProvider extends LinearLayoutProvider {
    public final Class snackbarContentLayoutClass = ClassLookup.findClass("com.google.android.material.snackbar.SnackbarContentLayout");
    @Override
    public final Class getViewClass() {
        return this.snackbarContentLayoutClass;
    }
}
