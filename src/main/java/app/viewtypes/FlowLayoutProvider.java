/*
 * Reports Material's internal FlowLayout, looked up by name; it is non-final so ChipGroupProvider
 * can narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class FlowLayoutProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.FlowLayout");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
