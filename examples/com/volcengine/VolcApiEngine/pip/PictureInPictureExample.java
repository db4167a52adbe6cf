/*
 * Drives PictureInPictureManager end to end on a landscape 800 by 400 dp screen. It covers a start
 * without overlay permission, the permission round trip through AssistantActivity, taps, a double
 * tap, a drag, progress and size updates, and stops and restarts, the last in auto background
 * mode. Main-looper time advances only when idle is called, so each timed behaviour is checked
 * after an explicit wait.
 */
package com.volcengine.VolcApiEngine.pip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.bytedance.ve.vodflutter.vod_player_flutter.PictureInPictureManager;
import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoView;
import com.ss.ttvideoengine.TTVideoEngine;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * Example: the host app's part (and the system's: starting the service, answering the overlay
 * permission screen, making the floating TextureView's surface available).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PictureInPictureExample {
    private Application app;
    /**
     * Replaced by each startService call, and used to destroy the current service before the next
     * start.
     */
    private ServiceController<FloatingWindowService> controller;

    /**
     * Precondition: a service start was just requested, since the intent is taken from the app's
     * queue; the 100 by 100 surface plays the system's part of attaching the floating view.
     */
    private FloatingWindowService startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(FloatingWindowService.class, intent).create().startCommand(0, 1);
        FloatingWindowService service = controller.get();
        ((TextureView) service.getVideoView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        System.out.println("window at " + Arrays.toString(service.getWindowState()));
        return service;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at y 10 with no meta state; the event is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task due by then; idle(0) runs only what
        // is already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void run() {
        app = RuntimeEnvironment.getApplication();
        TTVideoEngine engine = new TTVideoEngine(app);
        engine.setVideoSize(1280, 720);
        // A singleton, so the listener and any remembered window state carry across every stop and
        // start below.
        PictureInPictureManager manager = PictureInPictureManager.getInstance();
        manager.setListener(new PictureInPictureManager.Listener() {
            public void onStartPictureInPicture() {
                System.out.println("listener: started");
            }

            public void onError(int code, Map<String, Object> params) {
                System.out.println("listener: error " + code);
            }

            public void onStopPictureInPicture() {
                System.out.println("listener: stopped");
            }

            public void onClickPictureInPictureCloseBtn(android.content.Context context) {
                System.out.println("listener: close clicked");
            }
        });
        // The player's own SurfaceView-kind view; after stop, the print reports whether the engine
        // has a SurfaceHolder again.
        FlutterVideoView own = new FlutterVideoView(app, 1, Collections.singletonMap("viewKind", "SurfaceView"));
        manager.setupPlayer(engine, app, "SurfaceView", own);

        System.out.println("start without permission -> " + manager.startPictureInPicture());
        // The intent started in answer to that call launches AssistantActivity, whose creation
        // starts an activity for a result, answered below.
        Intent ask = shadowOf(app).getNextStartedActivity();
        ShadowActivity assistant = shadowOf(Robolectric.buildActivity(FloatingWindowHelper.AssistantActivity.class, ask).create().get());
        // Granted before the result is delivered, so the assistant sees the permission when it
        // handles RESULT_OK.
        ShadowSettings.setCanDrawOverlays(true);
        System.out.println("user grants the overlay permission");
        assistant.receiveResult(assistant.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        FloatingWindowService service = startService();
        System.out.println("player draws to the floating view: " + (engine.getSurface() != null));

        View video = service.getVideoView();
        touch(video, MotionEvent.ACTION_DOWN, 10);
        // A down and an up at the same x make a single tap; the three-second idle below checks
        // whether the controls then hide on their own.
        touch(video, MotionEvent.ACTION_UP, 10);
        System.out.println("tap: controls visible " + (service.closeButton.getVisibility() == View.VISIBLE));
        idle(3000);
        System.out.println("3 s later: controls visible " + (service.closeButton.getVisibility() == View.VISIBLE));
        service.playButton.performClick();
        System.out.println("play clicked: playback state " + engine.getPlaybackState());

        touch(video, MotionEvent.ACTION_DOWN, 10);
        // Two downs with no up between them, then 300 ms for any double-tap timer posted on the
        // main looper to run.
        touch(video, MotionEvent.ACTION_DOWN, 10);
        idle(300);
        System.out.print("double tap: ");
        System.out.println(Arrays.toString(service.getWindowState()));
        touch(video, MotionEvent.ACTION_DOWN, 10);
        // Moves from x 10 through 100 to 420 before release; the 300 ms idle gives any positioning
        // posted after release time to finish.
        touch(video, MotionEvent.ACTION_MOVE, 100);
        touch(video, MotionEvent.ACTION_MOVE, 420);
        touch(video, MotionEvent.ACTION_UP, 420);
        idle(300);
        System.out.println("dragged right and released: x " + service.layoutParams.x);

        // 45000 of 90000 is half, so a bar kept in percent reads 50.
        engine.setProgress(45000, 90000);
        manager.updateFloatingWindowState();
        // A square size after the 16:9 one set at the start; idle(0) then runs the layout updates
        // already posted.
        engine.setVideoSize(1080, 1080);
        manager.updateVideoSize(engine);
        idle(0);
        System.out.println("updates: progress " + service.progressBar.getProgress() + "%, window "
                + service.layoutParams.width + "x" + service.layoutParams.height);

        manager.stopPictureInPicture();
        controller.destroy();
        System.out.println("stopped: active " + manager.isPictureInPictureActive()
                + ", player on its own view " + (engine.getSurfaceHolder() != null));
        manager.startPictureInPicture();
        System.out.print("restarted with remembered state, ");
        // No assistant this time: the permission is already granted, so the start goes straight to
        // a service intent.
        startService();

        manager.setAutoBackgroundMode(true);
        manager.stopPictureInPicture();
        controller.destroy();
        manager.startPictureInPicture();
        startService();
        // The print after this shows whether resuming an activity in auto background mode ended
        // the window.
        Robolectric.buildActivity(Activity.class).setup();
        System.out.println("an activity resumed in auto background mode: active " + manager.isPictureInPictureActive());
    }
}
