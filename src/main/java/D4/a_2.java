/*
 * Lets callers display any loaded ad alike, given only an activity.
 */
package D4;

import android.app.Activity;

/**
 * A loaded ad, shown on an activity.
 */
public interface a_2 {
  void show(Activity activity);
}
