/*
 * Reports the chart library's BarChart, looked up by name; HorizontalBarChartProvider extends it
 * to narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class BarChartProvider extends BarLineChartBaseProvider {
    public final Class barChartClass = ClassLookup.findClass("com.github.mikephil.charting.charts.BarChart");
    @Override
    public Class getViewClass() {
        return this.barChartClass;
    }
}
