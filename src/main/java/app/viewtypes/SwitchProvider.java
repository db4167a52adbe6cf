/*
 * Deepest of the button chain that starts at TextViewProvider; answers Switch.class.
 */
package app.viewtypes;

import android.widget.Switch;

public class SwitchProvider extends CompoundButtonProvider {
    public final Class viewClass = Switch.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
