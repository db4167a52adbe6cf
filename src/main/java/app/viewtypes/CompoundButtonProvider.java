/*
 * Answers CompoundButton.class; overriding getViewClass makes this field, not ButtonProvider's,
 * the answer.
 */
package app.viewtypes;

import android.widget.CompoundButton;

public class CompoundButtonProvider extends ButtonProvider {
    public final Class viewClass = CompoundButton.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
