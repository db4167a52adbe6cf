/*
 * Drives the picture-in-picture flow under Robolectric on an 800 by 400 dp landscape screen:
 * PictureInPictureManager takes a player and its view, FloatingWindowHelper asks for the service,
 * and the test plays the system's part by starting FloatingWindowService from the recorded intent,
 * granting or refusing overlay permission and feeding touches and surface callbacks. Listener
 * callbacks are logged as short strings in events, so each test checks both window state and the
 * order in which the manager reported it.
 */
package com.volcengine.VolcApiEngine.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bytedance.ve.vodflutter.vod_player_flutter.PictureInPictureManager;
import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoView;
import com.ss.ttvideoengine.TTVideoEngine;

import Q4.FloatingWindowCallback;
import Q4.FloatingWindowConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PictureInPictureTest {
    private final List<String> events = new ArrayList<>();
    private Application app;
    private TTVideoEngine engine;
    private PictureInPictureManager manager;
    private ServiceController<FloatingWindowService> controller;

    @Before
    public void setUp() throws Exception {
        // The manager and helper are process singletons: each test starts from new ones.
        FloatingWindowHelper.instance = null;
        Field instance = PictureInPictureManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted by default, so start opens the window directly; one test
        // revokes it.
        ShadowSettings.setCanDrawOverlays(true);
        engine = new TTVideoEngine(app);
        // A 1280 by 720 video gives the 16:9 window ratio the first test expects.
        engine.setVideoSize(1280, 720);
        manager = PictureInPictureManager.getInstance();
        // Each callback appends a token; onError appends its code so permission outcomes can be
        // told apart.
        manager.setListener(new PictureInPictureManager.Listener() {
            @Override
            public void onStartPictureInPicture() {
                events.add("start");
            }

            @Override
            public void onError(int code, Map<String, Object> params) {
                events.add("error " + code);
            }

            @Override
            public void onStopPictureInPicture() {
                events.add("stop");
            }

            @Override
            public void onClickPictureInPictureRestoreBtn(Context context) {
                events.add("restore");
            }

            @Override
            public void onClickPictureInPictureCloseBtn(Context context) {
                events.add("close");
            }

            @Override
            public void onClickPictureInPicture() {
                events.add("click");
            }
        });
    }

    private FlutterVideoView setupPlayer(String viewKind) {
        // The player's own view, which the engine must draw to again once the window closes.
        FlutterVideoView own = new FlutterVideoView(app, 1, Collections.singletonMap("viewKind", viewKind));
        manager.setupPlayer(engine, app, viewKind, own);
        return own;
    }

    /** The system's part: starts the service that the helper asked for. */
    private FloatingWindowService startService() {
        // startService on a shadowed application only records the intent, so the service is built
        // and started here from it.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildService(FloatingWindowService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    private FloatingWindowService start(String viewKind) {
        setupPlayer(viewKind);
        // startPictureInPicture returns true when the window opens without first asking for
        // permission.
        assertTrue(manager.startPictureInPicture());
        return startService();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer event at (x, y) with no meta state, sent through normal dispatch so the
        // view's touch listener sees it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running everything posted within that time,
        // such as hide timers and snap animations.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void startOpensTheWindowWithTheVideosAspectRatioAndThePlayerDrawsToIt() {
        FloatingWindowService service = start("TextureView");
        assertTrue(manager.isPictureInPictureActive());
        // The window's ratio must be within 0.02 of 16:9, from the 1280 by 720 video.
        assertEquals(16f / 9f, (float) service.layoutParams.width / service.layoutParams.height, 0.02f);
        assertTrue(service.floatingView.isAttachedToWindow());
        assertEquals(Collections.singletonList("start"), events);

        // The system's part: the floating TextureView's surface becomes available.
        TextureView floating = (TextureView) service.getVideoView();
        // Once the floating TextureView has a surface, the engine must be rendering into it.
        floating.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertNotNull(engine.getSurface());
    }

    @Test
    public void withoutOverlayPermissionStartAsksForItAndTheAnswerReports() {
        ShadowSettings.setCanDrawOverlays(false);
        setupPlayer("SurfaceView");
        // Without permission, start returns false and launches the helper's AssistantActivity
        // instead of the service.
        assertFalse(manager.startPictureInPicture());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingWindowHelper.AssistantActivity.class.getName(), ask.getComponent().getClassName());

        ActivityController<FloatingWindowHelper.AssistantActivity> refused =
                Robolectric.buildActivity(FloatingWindowHelper.AssistantActivity.class, ask).create();
        ShadowActivity shadow = shadowOf(refused.get());
        // The assistant opens the system overlay-permission settings for a result.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // A cancelled result reports error code 2 and finishes the assistant.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("error 2"), events);
        assertTrue(refused.get().isFinishing());

        ActivityController<FloatingWindowHelper.AssistantActivity> granted =
                Robolectric.buildActivity(FloatingWindowHelper.AssistantActivity.class, ask).create();
        // Permission must already be granted when the OK result is delivered for the window to
        // open.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(granted.get()).receiveResult(settings, Activity.RESULT_OK, null);
        // Result 4 opens the window after all.
        assertTrue(manager.isPictureInPictureActive());
        startService();
        // The start event follows the earlier error, so both outcomes go through the same
        // listener.
        assertEquals("start", events.get(1));
    }

    @Test
    public void controlsShowOnTapHideAfterThreeSecondsAndDriveThePlayer() {
        FloatingWindowService service = start("SurfaceView");
        // A single tap shows the controls and reports a click.
        tap(service.getVideoView());
        assertEquals(View.VISIBLE, service.closeButton.getVisibility());
        assertEquals(View.VISIBLE, service.playButton.getVisibility());
        assertEquals("click", events.get(1));
        // The controls hide three seconds after the tap: still visible at 2.9 s, gone by 3.1 s.
        idle(2900);
        assertEquals(View.VISIBLE, service.closeButton.getVisibility());
        idle(200);
        assertEquals(View.GONE, service.closeButton.getVisibility());

        service.playButton.performClick();
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PLAYING, engine.getPlaybackState());
        service.pauseButton.performClick();
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PAUSED, engine.getPlaybackState());

        engine.play();
        // Close ends picture-in-picture, pauses the still-playing engine and reports close; stop
        // is reported only once the service is destroyed.
        service.closeButton.performClick();
        assertFalse(manager.isPictureInPictureActive());
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PAUSED, engine.getPlaybackState());
        assertTrue(events.contains("close"));
        controller.destroy();
        assertFalse(service.floatingView.isAttachedToWindow());
        assertEquals("stop", events.get(events.size() - 1));
    }

    @Test
    public void restoreReportsTheClickAndLaunchesTheApp() {
        ComponentName host = new ComponentName(app, Activity.class);
        // A launcher activity and a cached, backgrounded process let restore find and start the
        // app's entry activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(host);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(host, launcher);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));

        FloatingWindowService service = start("SurfaceView");
        // The new-window button reports restore, launches the launcher component and ends
        // picture-in-picture.
        service.newWindowButton.performClick();
        assertEquals("restore", events.get(1));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(host, launched.getComponent());
        assertFalse(manager.isPictureInPictureActive());
    }

    @Test
    public void doubleTapSwitchesSizeAndDragSnapsToTheNearerEdge() {
        FloatingWindowService service = start("SurfaceView");
        View video = service.getVideoView();
        int width = service.layoutParams.width;
        // Two quick taps count as a double tap; after the 300 ms animation the window is smaller
        // and state element 5 reads 1.
        tap(video);
        tap(video);
        idle(300);
        int smallWidth = service.layoutParams.width;
        assertTrue(smallWidth < width);
        assertEquals(1, service.getWindowState()[5]);

        // Dragging right and releasing snaps to the nearer edge, here the right one with a 20
        // margin, so x becomes 800 - smallWidth - 20.
        touch(video, MotionEvent.ACTION_DOWN, 10, 10);
        touch(video, MotionEvent.ACTION_MOVE, 100, 10);
        touch(video, MotionEvent.ACTION_MOVE, 420, 10);
        touch(video, MotionEvent.ACTION_UP, 420, 10);
        idle(300);
        assertEquals(800 - smallWidth - 20, service.layoutParams.x);

        // A second double tap brings back the original width.
        tap(video);
        tap(video);
        idle(300);
        assertEquals(width, service.layoutParams.width);
    }

    @Test
    public void stateAndVideoSizeUpdatesReachTheWindow() {
        FloatingWindowService service = start("SurfaceView");
        engine.play();
        engine.setProgress(30000, 120000);
        // Playback state and progress reach the service through a post, hence the idle: 30000 of
        // 120000 ms is 25 percent.
        manager.updateFloatingWindowState();
        idle(0);
        assertTrue(service.playing);
        assertEquals(25, service.progressBar.getProgress());

        engine.setVideoSize(720, 1280);
        // A 720 by 1280 video size reshapes the window to the portrait ratio.
        manager.updateVideoSize(engine);
        idle(0);
        assertEquals(720f / 1280f, (float) service.layoutParams.width / service.layoutParams.height, 0.02f);
    }

    @Test
    public void stopClosesTheWindowGivesThePlayerItsViewAndRemembersTheWindow() {
        // The player starts on its own SurfaceView while the floating window uses a TextureView,
        // so the engine moves between surface kinds both ways.
        FlutterVideoView own = setupPlayer("SurfaceView");
        assertTrue(manager.startPictureInPicture());
        FloatingWindowService service = startService();
        View video = service.getVideoView();
        ((TextureView) video).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertNotNull(engine.getSurface());
        tap(video);
        tap(video);
        idle(300);
        // Captured after the double tap, so it records the small size.
        int[] state = service.getWindowState();

        manager.stopPictureInPicture();
        assertFalse(manager.isPictureInPictureActive());
        controller.destroy();
        // After stop the engine draws to the player's own SurfaceView holder again.
        assertSame(((SurfaceView) own.getVideoView()).getHolder(), engine.getSurfaceHolder());
        assertEquals("stop", events.get(events.size() - 1));

        assertTrue(manager.startPictureInPicture());
        FloatingWindowService again = startService();
        // The first four elements and element 5 match the closed window's, so the helper kept the
        // window's state for the next open.
        int[] restored = again.getWindowState();
        for (int i = 0; i < 4; i++) {
            assertEquals(state[i], restored[i]);
        }
        assertEquals(1, restored[5]);
    }

    @Test
    public void aStickyRestartWithoutAnIntentStopsTheService() {
        // After the process died, nothing has set a listener when the system restarts the service.
        FloatingWindowHelper.getInstance().setListener(null);
        FloatingWindowService restarted = Robolectric.buildService(FloatingWindowService.class).create().get();
        // With no intent and no listener the service answers START_NOT_STICKY and stops itself, so
        // the system does not restart it again.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void autoBackgroundModeClosesTheWindowWhenAnActivityResumes() {
        // With auto background mode on, resuming any activity while the window is open ends
        // picture-in-picture.
        manager.setAutoBackgroundMode(true);
        start("SurfaceView");
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(manager.isPictureInPictureActive());
    }

    @Test
    public void openReportsTwoForAnInvalidConfigAndThreeForAnUnchangedOne() {
        FloatingWindowHelper helper = FloatingWindowHelper.getInstance();
        List<Integer> results = new ArrayList<>();
        // A proxy listener records each open result and answers true to every boolean question,
        // the overlay-permission one included.
        helper.setListener((FloatingWindowCallback) java.lang.reflect.Proxy.newProxyInstance(
                FloatingWindowCallback.class.getClassLoader(),
                new Class<?>[] {FloatingWindowCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onOpenFloatingWindowResult")) {
                        results.add((Integer) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        // An aspect ratio of 0 is invalid and reports result 2 without opening.
        helper.open(app, new FloatingWindowConfig(0f, 0, 0, 1, false, false), null);
        assertEquals(Collections.singletonList(2), results);
        FloatingWindowConfig config = new FloatingWindowConfig(1.5f, 0, 0, 1, false, false);
        helper.open(app, config, null);
        assertTrue(helper.isRunning());
        // Opening again with the very same config while running reports 3.
        helper.open(app, config, null);
        assertEquals(3, (int) results.get(1));
    }

    @Test
    public void windowDimensionsFollowRatioAndOrientation() {
        FloatingWindowService service = new FloatingWindowService();
        // The window's longer side equals the screen's smaller dimension and the other side
        // follows the ratio: 1040 / 2 = 520 in the first case, 1000 x 0.5 = 500 in the last.
        assertArrayEquals(new int[] {1040, 520}, service.calculateWindowDimensions(2f, 1040, 2260, true));
        assertArrayEquals(new int[] {520, 1040}, service.calculateWindowDimensions(0.5f, 1040, 2260, true));
        assertArrayEquals(new int[] {1000, 500}, service.calculateWindowDimensions(2f, 2300, 1000, false));
        assertArrayEquals(new int[] {500, 1000}, service.calculateWindowDimensions(0.5f, 2300, 1000, false));
    }

    @Test
    public void snapToEdgeChoosesTheNearerEdge() {
        FloatingWindowService service = start("SurfaceView");
        // The inner listener is made directly so its screen width can be set; the side is chosen
        // by the window's centre against half the screen.
        FloatingWindowService.TouchDragListener listener = service.new TouchDragListener();
        listener.screenWidth = 1080;
        service.layoutParams.width = 400;
        service.layoutParams.x = 300;
        // Centre 300 + 200 = 500 is left of 540, so the window snaps to the left margin of 20.
        listener.snapToEdge(service.getVideoView());
        idle(300);
        assertEquals(20, service.layoutParams.x);
        service.layoutParams.x = 400;
        // Centre 600 is right of 540, so x = 1080 - 400 - 20 = 660.
        listener.snapToEdge(service.getVideoView());
        idle(300);
        assertEquals(660, service.layoutParams.x);
    }

    /**
     * Local overload for int arrays, which the static imports above do not include.
     */
    private static void assertArrayEquals(int[] expected, int[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }
}
