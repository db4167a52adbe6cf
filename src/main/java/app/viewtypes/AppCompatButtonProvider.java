/*
 * Reports AppCompatButton, looked up by name; it is non-final so MaterialButtonProvider can narrow
 * it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class AppCompatButtonProvider extends ButtonProvider {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatButton");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
