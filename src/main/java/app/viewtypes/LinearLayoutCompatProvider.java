/*
 * Reports androidx LinearLayoutCompat, looked up by name; it is non-final so the menu, search and
 * dialog providers can narrow it.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class LinearLayoutCompatProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.LinearLayoutCompat");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
