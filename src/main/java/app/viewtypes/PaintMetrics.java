/*
 * Formats with Locale.ROOT, so the decimal separator is always a dot, one decimal per value: a
 * text size of 12 prints as textSize=12.0.
 */
package app.viewtypes;

import android.graphics.Paint;

import java.util.Locale;

public abstract class PaintMetrics {
    /**
     * One short line of the paint's text metrics: its text size and font metrics.
     */
    public static String describe(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return String.format(Locale.ROOT, "textSize=%.1f ascent=%.1f descent=%.1f top=%.1f bottom=%.1f leading=%.1f",
                paint.getTextSize(), metrics.ascent, metrics.descent, metrics.top, metrics.bottom, metrics.leading);
    }
}
