/*
 * Reports the platform ListView through a class literal; DropDownListViewProvider extends it to
 * narrow it further.
 */
package app.viewtypes;

import android.widget.ListView;
import viewproviders.ViewClassProvider;

public class ListViewProvider extends ViewClassProvider {
    public final Class viewClass = ListView.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
