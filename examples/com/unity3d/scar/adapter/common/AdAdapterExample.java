/*
 * Builds a resumed activity under Robolectric and wraps a GmaScarAdapter whose host listener
 * prints each error's domain, type and message. It then calls the adapter with loads for three
 * placements, two shows and three signal requests, and prints what it sees after each.
 */
package com.unity3d.scar.adapter.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gma.GmaScarAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Example: the ads SDK's part, driving the adapter through the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdAdapterExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        k_2 adapter = new GmaScarAdapter(error -> System.out.println(
                "host listener: " + error.getDomain() + " " + error.getType() + ": " + error.getMessage()));

        RelativeLayout layout = new RelativeLayout(activity);
        // Each c_2 pairs a placement id with a query id; the cast on the next line throws if the
        // layout's first child is not a TextView.
        adapter.d(activity, layout, new D4.c_2("banner-1", "q1"), 320, 50, null);
        System.out.println("banner in layout: " + ((TextView) layout.getChildAt(0)).getText());
        adapter.e(activity, new D4.c_2("interstitial-1", "q2"), null);
        adapter.f(activity, new D4.c_2("rewarded-1", "q3"), null);
        System.out.println("loaded placements: " + adapter.b_5.keySet());

        adapter.show(activity, "request-1", "rewarded-1");
        // Runs main-looper work left by show before the content view is read; its newest child is
        // taken as what was shown.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("shown: " + ((TextView) content.getChildAt(content.getChildCount() - 1)).getText());
        // "never-loaded" was passed to none of the load calls above.
        adapter.show(activity, "request-2", "never-loaded");

        adapter.a(activity, "id-1", new D4.d_2("BANNER"), signals -> System.out.println("signals a: " + signals));
        adapter.b(activity, Arrays.asList("id-1", "id-2"), signals -> System.out.println("signals b: " + signals));
        adapter.c(activity, true, signals -> System.out.println("signals c: " + signals));
        System.out.println("error b.a: " + b.a(new D4.c_2("p", "q")).getMessage());
    }
}
