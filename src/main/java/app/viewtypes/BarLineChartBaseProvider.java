/*
 * Reports the chart library's BarLineChartBase, looked up by name; BarChartProvider builds on it
 * to narrow it further.
 */
package app.viewtypes;

import lookup.ClassLookup;

public class BarLineChartBaseProvider extends ChartViewProvider {
    public final Class viewClass = ClassLookup.findClass("com.github.mikephil.charting.charts.BarLineChartBase");
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
