/*
 * Runs under Robolectric so Android framework classes resolve, and checks which widget classes the
 * providers find, that ClassLookup turns absence into null, that EntryCache reuses and resets
 * entries by key, and the small index, builder and paint-text helpers.
 */
package app.viewtypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Paint;
import android.widget.RadioGroup;

import lookup.ClassLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTypesTest {

    @Test
    public void providersResolveTheirWidgetClasses() {
        assertSame(RadioGroup.class, new RadioGroupProvider().getViewClass());
        assertEquals("com.android.internal.widget.DialogViewAnimator",
                new DialogViewAnimatorProvider().getViewClass().getName());
        // Both expect null, so an absent widget class must surface as null rather than an
        // exception.
        assertNull(new MaterialButtonProvider().getViewClass());
        assertNull(new NavigationMenuItemViewProvider().getViewClass());
    }

    @Test
    public void classLookupGivesNullForAnAbsentClass() {
        assertNull(ClassLookup.findClass("com.example.NoSuchWidget"));
        assertSame(RadioGroup.class, ClassLookup.findClass("android.widget.RadioGroup"));
    }

    @Test
    public void entryCacheReusesAnEntryWithItsChildrenZeroed() {
        EntryCache cache = new EntryCache();
        MeasureCacheEntry entry = cache.getOrCreateEntry(3, 7);
        assertTrue(entry.children.isEmpty());
        MeasureCacheEntry.Child child = new MeasureCacheEntry.Child();
        child.width = 10;
        child.height = 20;
        child.measuredWidth = 30;
        child.measuredHeight = 40;
        child.mode = 1;
        entry.children.add(child);

        // A second request with the same key pair returns the cached entry and zeroes every field
        // of the child added above.
        assertSame(entry, cache.getOrCreateEntry(3, 7));
        assertEquals(0, child.width + child.height + child.measuredWidth + child.measuredHeight + child.mode);
        // Keys are ordered: (7, 3) must make a different entry from (3, 7).
        assertNotSame(entry, cache.getOrCreateEntry(7, 3));
    }

    @Test
    public void helpersDecrementBuildAndAppend() {
        assertEquals(4, IndexUtils.decrementChecked(5));
        try {
            // The test expects decrementing 0 to throw NullPointerException rather than return -1.
            IndexUtils.decrementChecked(0);
            fail("0 must throw");
        } catch (NullPointerException expected) {
        }
        // A null start text gives the four characters "null", not an empty builder or an
        // exception.
        assertEquals("null", StringBuilderFactory.newBuilderWith(null).toString());

        Paint paint = new Paint();
        paint.setTextSize(12f);
        StringBuilder builder = StringBuilderFactory.newBuilderWith("metrics: ");
        // The trailing argument does not appear in the output: the builder gains the paint
        // description and then the separator character only.
        PaintTextAppender.appendPaintMetrics(paint, builder, ';', "ignored");
        assertEquals("metrics: " + PaintMetrics.describe(paint) + ";", builder.toString());
        assertTrue(builder.toString().contains("textSize=12.0"));
    }
}
