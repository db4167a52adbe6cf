/*
 * Appends what PaintMetrics.describe returns for the paint to the given builder, followed by the
 * suffix character.
 */
package app.viewtypes;

import android.graphics.Paint;

public abstract class PaintTextAppender {
   public static void appendPaintMetrics(Paint paint, StringBuilder builder, char suffix, String text) {
      builder.append(PaintMetrics.describe(paint));
      builder.append(suffix);
   }
}
