/*
 * Reports the platform TableLayout through a class literal, overriding LinearLayoutProvider's
 * class without a lookup.
 */
package app.viewtypes;

import android.widget.TableLayout;

public final class TableLayoutProvider extends LinearLayoutProvider {
    public final Class tableLayoutClass = TableLayout.class;
    @Override
    public final Class getViewClass() {
        return this.tableLayoutClass;
    }
}
