/*
 * Declares seven operations: a, b and c report through an E4.b callback, d, e and f take a D4.c_2
 * with a listener (d also a layout and size), and show works by request and placement id.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public interface f_2 {
  void a(Context context, String id, D4.d_2 info, E4.b callback);

  void b(Context context, List list, E4.b callback);

  void c(Context context, boolean enabled, E4.b callback);

  void d(Context context, RelativeLayout layout, D4.c_2 metadata, int width, int height, g_2 listener);

  void e(Context context, D4.c_2 metadata, h_2 listener);

  void f(Context context, D4.c_2 metadata, i_2 listener);

  void show(Activity activity, String requestId, String placementId);
}
