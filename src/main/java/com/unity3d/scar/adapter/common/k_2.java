/*
 * Implements part of f_2: a, b and c forward unchanged to the E4.c_2 in field a, while show looks
 * the ad up by placement id in b_5, runs it through l_2.a, and reports a missing entry to d.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class k_2 implements f_2 {
  /**
   * The constructor does not set this, so it must be assigned before a, b or c run, or they throw
   * NullPointerException.
   */
  public E4.c_2 a;

  public Map<String, D4.a_2> b_5;

  public D4.a_2 c;

  public d_2 d;

  public k_2(d_2 listener) {
    this.b_5 = new ConcurrentHashMap();
    this.d = listener;
  }

  @Override
  public void a(Context context, String id, D4.d_2 info, E4.b callback) {
    this.a.a(context, id, info, callback);
  }

  @Override
  public void b(Context context, List list, E4.b callback) {
    this.a.b(context, list, callback);
  }

  @Override
  public void c(Context context, boolean enabled, E4.b callback) {
    this.a.c(context, enabled, callback);
  }

  @Override
  public void show(final Activity activity, String requestId, String placementId) {
    final D4.a_2 ad = this.b_5.get(placementId);
    if (ad == null) {
      // When no ad is mapped to the placement, nothing is shown, c keeps its old value, and d gets
      // a NO_AD_ERROR carrying both ids.
      this.d.handleError(b.f(placementId, requestId, "Could not find ad for placement '" + placementId + "'."));
    } else {
      this.c = ad;
      l_2.a(new Runnable() {
        @Override
        public void run() {
          // Shows the ad this call found, even if a later call has selected another by now.
          ad.show(activity);
        }
      });
    }
  }
}
