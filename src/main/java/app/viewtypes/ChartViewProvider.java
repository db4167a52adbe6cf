/*
 * Extends ViewClassProvider, not the base, and resolves the chart class by name through
 * ClassLookup when constructed.
 */
package app.viewtypes;

import lookup.ClassLookup;
import viewproviders.ViewClassProvider;

public class ChartViewProvider extends ViewClassProvider {
    public final Class viewClass = ClassLookup.findClass("com.github.mikephil.charting.charts.Chart");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
