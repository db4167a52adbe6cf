/*
 * Narrows ViewAnimatorProvider to the platform-internal DialogViewAnimator, whose class is looked
 * up by name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class DialogViewAnimatorProvider extends ViewAnimatorProvider {
    public final Class dialogViewAnimatorClass = ClassLookup.findClass("com.android.internal.widget.DialogViewAnimator");
    @Override
    public final Class getViewClass() {
        return this.dialogViewAnimatorClass;
    }
}
