package gma;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;

import java.util.List;

/**
 * Stand-in for the adapter that wraps Google Mobile Ads, an ad service that is not rebuilt here.
 * Its ads are plain views: a banner goes into the host's layout; an interstitial or rewarded ad
 * is kept under its placement id and, when shown, put on the activity. Its signals collector
 * answers with signals made from what it is asked.
 */
public class GmaScarAdapter extends k_2 {
  private static final String TAG = "GmaScarAdapter";

  public GmaScarAdapter(d_2 listener) {
    super(listener);
    this.a = new SignalsCollector();
  }

  @Override
  public void d(Context context, RelativeLayout layout, D4.c_2 metadata, int width, int height, g_2 listener) {
    TextView banner = new TextView(context);
    banner.setText("Banner " + metadata.c());
    banner.setTextColor(Color.WHITE);
    banner.setBackgroundColor(Color.DKGRAY);
    layout.addView(banner, new RelativeLayout.LayoutParams(width, height));
  }

  @Override
  public void e(Context context, D4.c_2 metadata, h_2 listener) {
    this.b_5.put(metadata.c(), new Ad("Interstitial", metadata));
  }

  @Override
  public void f(Context context, D4.c_2 metadata, i_2 listener) {
    this.b_5.put(metadata.c(), new Ad("Rewarded", metadata));
  }

  /** A full-screen ad: shown as a plain view over the activity's content. */
  public static class Ad implements D4.a_2 {
    public final String kind;
    public final D4.c_2 metadata;

    Ad(String kind, D4.c_2 metadata) {
      this.kind = kind;
      this.metadata = metadata;
    }

    @Override
    public void show(Activity activity) {
      TextView view = new TextView(activity);
      view.setText(this.kind + " " + this.metadata.c());
      view.setTextColor(Color.WHITE);
      view.setBackgroundColor(Color.BLACK);
      view.setTag(this);
      activity.addContentView(view, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Log.i(TAG, this.kind + " ad shown for placement " + this.metadata.c());
    }
  }

  /** Answers each request with signals made from its input. */
  static class SignalsCollector implements E4.c_2 {
    @Override
    public void a(Context context, String id, D4.d_2 info, E4.b callback) {
      callback.a("{\"" + id + "\":\"" + info.a + "\"}");
    }

    @Override
    public void b(Context context, List list, E4.b callback) {
      StringBuilder signals = new StringBuilder("{");
      for (Object id : list) {
        signals.append(signals.length() > 1 ? "," : "").append('"').append(id).append("\":\"signal\"");
      }
      callback.a(signals.append('}').toString());
    }

    @Override
    public void c(Context context, boolean enabled, E4.b callback) {
      callback.a("{\"enabled\":" + enabled + "}");
    }
  }
}
