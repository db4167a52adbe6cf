/*
 * Answers ImageView.class directly; the image-button providers extend it and hide viewClass with
 * their own looked-up class.
 */
package app.viewtypes;

import android.widget.ImageView;
import viewproviders.ViewClassProviderBase;

public class ImageViewProvider extends ViewClassProviderBase {
    public final Class viewClass = ImageView.class;
    @Override
    public Class getViewClass() {
        return this.viewClass;
    }
}
