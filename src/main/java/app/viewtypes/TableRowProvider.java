/*
 * Reports the platform TableRow through a class literal, overriding LinearLayoutProvider's class.
 */
package app.viewtypes;

import android.widget.TableRow;

public final class TableRowProvider extends LinearLayoutProvider {
    public final Class tableRowClass = TableRow.class;
    @Override
    public final Class getViewClass() {
        return this.tableRowClass;
    }
}
