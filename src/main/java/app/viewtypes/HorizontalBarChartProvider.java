/*
 * Narrows BarChartProvider to the chart library's HorizontalBarChart; each instance also runs the
 * BarChart and BarLineChartBase lookups in its parents.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class HorizontalBarChartProvider extends BarChartProvider {
    public final Class horizontalBarChartClass = ClassLookup.findClass("com.github.mikephil.charting.charts.HorizontalBarChart");
    @Override
    public final Class getViewClass() {
        return this.horizontalBarChartClass;
    }
}
