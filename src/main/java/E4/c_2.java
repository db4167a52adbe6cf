/*
 * Each method delivers its result through the E4.b callback rather than a return value; b takes a
 * raw List.
 */
package E4;

import android.content.Context;

import java.util.List;

/**
 * The signals collector: a for one id, b for a list of them, c for all at once.
 */
public interface c_2 {
  void a(Context context, String id, D4.d_2 info, b callback);

  void b(Context context, List list, b callback);

  void c(Context context, boolean enabled, b callback);
}
