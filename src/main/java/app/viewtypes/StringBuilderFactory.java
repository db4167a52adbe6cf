/*
 * Creates a new StringBuilder whose initial content is the given text.
 */
package app.viewtypes;

public abstract class StringBuilderFactory {
   public static StringBuilder newBuilderWith(String text) {
      StringBuilder builder = new StringBuilder();
      builder.append(text);
      return builder;
   }
}
