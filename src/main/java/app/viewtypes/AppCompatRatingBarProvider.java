/*
 * Narrows AbstractRatingBarProvider to androidx AppCompatRatingBar, whose class is looked up by
 * name once per provider instance.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class AppCompatRatingBarProvider extends AbstractRatingBarProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatRatingBar");
    @Override
    public final Class getViewClass() {
        return this.viewClass;
    }
}
