package app.viewtypes;

public abstract class IndexUtils {
   /**
    * Zero raises NullPointerException via throw null; 5 returns 4, and -1 returns -2.
    */
   public static final int decrementChecked(int value) {
      // Zero is rejected; any other value is shifted down by one.
      if(value == 0) {
         throw null;
      } else {
         return value - 1;
      }
   }
}
