/*
 * Exercises the GMA adapter under Robolectric: errors flow into a list through the d_2 callback, a
 * real activity's content view shows what the adapter displays, and the main looper is idled by
 * hand to run posted work. It covers error contents, showing a loaded or missing ad, signal
 * strings and banner, interstitial and rewarded loads.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gma.GmaScarAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {
    private final List<m_2> errors = new ArrayList<>();
    private final List<String> signals = new ArrayList<>();
    private GmaScarAdapter adapter;
    private Activity activity;

    @Before
    public void setUp() {
        // The constructor takes a d_2, so the method reference errors::add collects every reported
        // m_2.
        adapter = new GmaScarAdapter(errors::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View shownAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The most recently added child of the content view stands for the shown ad; an empty
        // content view means nothing is shown.
        return content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void errorsCarryKindMessageParamsAndDomain() {
        D4.c_2 metadata = new D4.c_2("placement", "query");
        b notLoaded = b.a(metadata);
        assertEquals(c_2.AD_NOT_LOADED_ERROR, notLoaded.getType());
        // The expected message embeds the placement name, and the params hold the placement, the
        // query and then the message itself, in that order.
        assertEquals("Cannot show ad that is not loaded for placement placement", notLoaded.getMessage());
        assertArrayEquals(new Object[] {"placement", "query", notLoaded.getMessage()}, notLoaded.getParams());
        assertEquals("GMA", notLoaded.getDomain());

        b unsupported = b.b("old");
        assertEquals(c_2.SCAR_UNSUPPORTED, unsupported.getType());
        assertEquals("old", unsupported.getMessage());
        // An error built from a message alone carries an empty params array, not null.
        assertEquals(0, unsupported.getParams().length);

        assertEquals(c_2.INTERNAL_LOAD_ERROR, b.c(metadata, "load").getType());
        assertArrayEquals(new Object[] {"placement", "query", "show"}, b.d(metadata, "show").getParams());
        assertEquals(c_2.INTERNAL_SHOW_ERROR, b.d(metadata, "show").getType());
        assertEquals(c_2.INTERNAL_SIGNALS_ERROR, b.e("signals").getType());
        b noAd = b.f("p", "r", "none");
        assertEquals(c_2.NO_AD_ERROR, noAd.getType());
        assertArrayEquals(new Object[] {"p", "r", "none"}, noAd.getParams());
    }

    @Test
    public void showShowsTheLoadedAdOnTheMainThreadOrReportsNoAd() {
        // After this call b_5 holds an ad under "P", which show then displays.
        adapter.e(activity, new D4.c_2("P", "q1"), null);
        adapter.show(activity, "request", "P");
        // show does not display synchronously; the ad appears only after the main looper idles,
        // and its view's tag is the stored ad object.
        assertNull(shownAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter.b_5.get("P"), shownAd().getTag());

        // A placement that never loaded reports NO_AD_ERROR through the callback, also only after
        // idling, with params ordered placement, request id, message.
        adapter.show(activity, "request-2", "never-loaded");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(c_2.NO_AD_ERROR, errors.get(0).getType());
        assertEquals("Could not find ad for placement 'never-loaded'.", errors.get(0).getMessage());
        assertArrayEquals(new Object[] {"never-loaded", "request-2", errors.get(0).getMessage()},
                errors.get(0).getParams());
        // The failed show leaves the earlier ad on screen.
        assertSame(adapter.b_5.get("P"), shownAd().getTag());
    }

    @Test
    public void signalsAreCollectedThroughTheCollector() {
        adapter.a(activity, "id1", new D4.d_2("BANNER"), signals::add);
        adapter.b(activity, Arrays.asList("a", "b"), signals::add);
        adapter.c(activity, true, signals::add);
        // Signals arrive synchronously, before any idling, as one JSON string per call.
        assertEquals(Arrays.asList("{\"id1\":\"BANNER\"}", "{\"a\":\"signal\",\"b\":\"signal\"}",
                "{\"enabled\":true}"), signals);
    }

    @Test
    public void bannerInterstitialAndRewardedAdsLoad() {
        RelativeLayout layout = new RelativeLayout(activity);
        // The banner is added to the given layout with the requested width and height as its
        // layout params.
        adapter.d(activity, layout, new D4.c_2("banner", "q"), 320, 50, null);
        assertEquals(1, layout.getChildCount());
        assertEquals(320, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(50, layout.getChildAt(0).getLayoutParams().height);

        adapter.e(activity, new D4.c_2("interstitial", "q"), null);
        adapter.f(activity, new D4.c_2("rewarded", "q"), null);
        // Both loads store an ad in b_5 under their placement names, with kind telling them apart.
        assertEquals("Interstitial", ((GmaScarAdapter.Ad) adapter.b_5.get("interstitial")).kind);
        assertEquals("Rewarded", ((GmaScarAdapter.Ad) adapter.b_5.get("rewarded")).kind);
        adapter.show(activity, "r", "rewarded");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) shownAd()).getText().toString().startsWith("Rewarded"));
        // None of the loads or the show reported an error.
        assertTrue(errors.isEmpty());
    }
}
