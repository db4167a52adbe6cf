/*
 * Narrows FrameLayoutProvider to the SnackbarLayout nested in Snackbar, whose class is looked up
 * by its binary name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class SnackbarLayoutProvider extends FrameLayoutProvider {
    public final Class snackbarLayoutClass = ClassLookup.findClass("com.google.android.material.snackbar.Snackbar$SnackbarLayout");
    @Override
    public final Class getViewClass() {
        return this.snackbarLayoutClass;
    }
}
