/*
 * Prints, for eight providers, the simple class name and the view class that getViewClass
 * resolves. It then checks whether the entry cache hands back the same MeasureCacheEntry for a
 * repeated key pair. Last, it calls IndexUtils, StringBuilderFactory, PaintTextAppender and the
 * static MetricsState once each.
 */
package app.viewtypes;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viewproviders.ViewClassProviderBase;

/** Example: providers of each kind print the classes they resolved; the entry cache reuses. */
@RunWith(RobolectricTestRunner.class)
public class ViewTypesExample {
    @Test
    public void run() {
        // Typed as the common base, so each call below runs the getViewClass override of the
        // provider's own class.
        ViewClassProviderBase[] providers = {
                new RadioGroupProvider(), new SpaceProvider(), new CheckBoxProvider(),
                new DialogViewAnimatorProvider(), new SimpleMonthViewProvider(),
                new MaterialButtonProvider(), new NavigationMenuItemViewProvider(), new FixedDrawerLayoutProvider()};
        for (ViewClassProviderBase provider : providers) {
            System.out.println(provider.getClass().getSimpleName() + " -> " + provider.getViewClass());
        }

        EntryCache cache = new EntryCache();
        MeasureCacheEntry entry = cache.getOrCreateEntry(2, 5);
        MeasureCacheEntry.Child child = new MeasureCacheEntry.Child();
        child.measuredWidth = 120;
        entry.children.add(child);
        // Compared with ==, so true means the second lookup for (2, 5) returned the very object
        // that already holds the child.
        System.out.println("same entry for (2, 5): " + (cache.getOrCreateEntry(2, 5) == entry)
                + ", child measuredWidth now " + child.measuredWidth);

        System.out.println("decrementChecked(5) = " + IndexUtils.decrementChecked(5));
        StringBuilder builder = StringBuilderFactory.newBuilderWith("paint: ");
        PaintTextAppender.appendPaintMetrics(new Paint(), builder, '.', null);
        System.out.println(builder);
        MetricsState.setMode(3);
        MetricsState.setRatio(0.5f);
        System.out.println("MetricsState mode " + MetricsState.getMode() + ", ratio " + MetricsState.getRatio());
    }
}
