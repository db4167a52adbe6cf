/*
 * Top of the button chain: answers TextView.class, with ButtonProvider, CompoundButtonProvider and
 * SwitchProvider hiding this field in turn.
 */
package app.viewtypes;

import android.widget.TextView;
import viewproviders.ViewClassProviderBase;

public class TextViewProvider extends ViewClassProviderBase {
    public final Class viewClass = TextView.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
