/*
 * Answers Button.class through its own viewClass, hiding TextViewProvider's field of the same
 * name.
 */
package app.viewtypes;

import android.widget.Button;

public class ButtonProvider extends TextViewProvider {
    public final Class viewClass = Button.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
