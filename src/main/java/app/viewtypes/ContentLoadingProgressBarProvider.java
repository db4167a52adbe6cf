/*
 * Narrows ProgressBarProvider to androidx ContentLoadingProgressBar, whose class is looked up by
 * name once per instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class ContentLoadingProgressBarProvider extends ProgressBarProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.core.widget.ContentLoadingProgressBar");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
