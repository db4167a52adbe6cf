/*
 * Runs a movable, resizable overlay window that holds a video surface and a few playback controls,
 * and reports user actions through FloatingWindowHelper. onStartCommand reads the aspect ratio,
 * position, surface type and sizing flags from the intent and passes them to setupWindow.
 * setupWindow sizes and places the window, inflates the layout, adds a SurfaceView or TextureView
 * and wires the buttons. TouchDragListener on that video view turns gestures into dragging, edge
 * snapping, double-tap resizing and taps that show or hide the controls. Every window change goes
 * through the shared layoutParams and windowManager. The public update calls post to the
 * main-thread handler created in onCreate, so onCreate must run before them.
 */
package com.volcengine.VolcApiEngine.pip;

import logging.PipLogger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Binding returns null, so the service is driven only by start intents, the stop broadcast and the
 * public setters.
 */
public class FloatingWindowService extends Service
{
    public static final String logTag = FloatingWindowService.class.getSimpleName();
    public static final PipLogger LOG = PipLogger.getInstance();
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Whichever of surfaceView or textureView setupWindow created; the other stays null.
     * syncSurfaceSize and the double-tap animation keep its layout size equal to the window size.
     */
    public View videoView;
    public SurfaceView surfaceView;
    public TextureView textureView;
    public View floatingView;
    // Buttons
    public View playButton;
    public View pauseButton;
    public View progressContainer;
    public ProgressBar progressBar;
    public View closeButton;
    public View newWindowButton;

    // PIP window management
    public FloatingWindowHelper windowHelper;

    // state
    public boolean playing = false;
    /**
     * Last reported playback position and length in the caller's units; only their ratio is shown.
     */
    public int progressValue = 0;
    public int progressMax = 0;
    /**
     * Width and height of the full-size window that calculateWindowDimensions gives for the
     * current ratio. A window narrower than aspectWidth counts as small. While it is 0,
     * getWindowState reports ratio 0 and not small, and updateSmallState does nothing.
     */
    public int aspectWidth = 0;

    public int aspectHeight = 0;

    // Broadcast receiver to stop the service
    public StopBroadcastReceiver stopReceiver;

    /**
     * Main-looper handler created in onCreate; the auto-hide timer, the relaunch check and the
     * public setters post through it, so their work runs on the UI thread.
     */
    public Handler handler;
    /**
     * Runs hideControls; scheduleAutoHide posts it 3 s after the latest interaction and
     * cancelHideControls removes it.
     */
    public Runnable hideRunnable;
    /**
     * Size mode last passed to applyControlSizes; updateSmallState compares it with the current
     * width so the controls are resized only when the window crosses the small threshold.
     */
    public boolean smallMode = false;
    /**
     * Pending relaunch check, with the count of relaunches already tried for the current restore
     * press.
     */
    public Runnable retryRunnable;
    public int retryCount = 0;

    /**
     * True while buttons and progress bar are shown; updatePlayPauseVisibility returns early while
     * it is false, so a play state set while hidden shows only on the next showControls.
     */
    public boolean controlsVisible = false;

    /**
     * Writes a fixed debug log entry, then starts the activity unless the intent is null. It is
     * called with the service as context, so the intent needs FLAG_ACTIVITY_NEW_TASK, which
     * launchApp adds.
     */
    public static void startActivityWithLog(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 10 dp is 27.5, rounded to 28.
     */
    public final int dpToPx(int dp)
    {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Reads a public static field of Context by name through reflection and returns it when it
     * holds an Integer. A missing or inaccessible field, or a non-integer value, yields null so
     * the caller can fall back to its own constant.
     */
    public final Integer resolveIntConstant(String fieldName)
    {
        try
        {
            Object value = Context.class.getField(fieldName).get(null);
            if (value instanceof Integer)
            {
                return (Integer) value;
            }
        }
        catch (NoSuchFieldException | IllegalAccessException ignored)
        {
        }
        return null;
    }

    public View getVideoView()
    {
        return videoView;
    }

    // Inner class for touch handling
    public class TouchDragListener implements View.OnTouchListener
    {
        /**
         * Raw screen coordinates at ACTION_DOWN, used for the tap and drag threshold, and at the
         * previous event, used for incremental drag deltas.
         */
        public int downX, downY;
        public int lastX, lastY;
        /**
         * Set once the finger moves beyond touchSlop from the down point; while it is false, the
         * UP is judged as a possible tap.
         */
        public boolean dragging;
        /**
         * True while a double-tap resize animation runs; onTouch swallows every event then.
         */
        public boolean animating = false;
        /**
         * Distance in pixels a touch may wander before it counts as a drag, scaled for the device.
         */
        public final int touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        public int touchMode = 0; // 0 = none, 1 = drag, 2 = pinch
        /**
         * Width/height ratio at the last ACTION_DOWN. handleDoubleTap sizes both targets from it,
         * and the DOWN that triggers a double tap sets it just before the call.
         */
        public float startAspect;
        /**
         * Refreshed by updateScreenBounds at each ACTION_DOWN; the max sizes are the screen minus
         * the pixel paddings.
         */
        public int screenWidth, screenHeight;
        public int maxWidth, maxHeight;
        public boolean portrait;
        public int startWidth, startHeight;
        public float pendingScale = 1.0f;
        /**
         * Time of the last single-tap ACTION_DOWN in ms. It is reset to 0 after a double tap, so a
         * third quick tap starts a new pair.
         */
        public long lastTapTime = 0;
        /**
         * Set when the DOWN was taken as a double tap, so the matching UP does not also toggle the
         * controls.
         */
        public boolean tapHandled = false;

        /**
         * Slides the window over 200 ms to the padded left or right edge, whichever side its
         * centre is on. Example: screen 1080 wide, window 520 wide at x=400 has its centre at 660,
         * right of 540, so it slides to 1080-520-20=540.
         */
        public final void snapToEdge(final View view)
        {
            // Width is captured once, so the per-frame clamps below use the size the window had
            // when the snap started.
            int width = layoutParams.width;
            int centerX = layoutParams.x + width / 2;
            int screenCenterX = screenWidth / 2;
            int finalX;
            if (centerX < screenCenterX)
            {
                finalX = START_PADDING;
            }
            else
            {
                finalX = screenWidth - width - END_PADDING;
            }
            // Already at the edge: no animation.
            if (layoutParams.x == finalX) return;
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, finalX);
            animator.setDuration(200);
            animator.addUpdateListener(animation ->
            {
                // Each frame clamps x to the unpadded screen and pushes the layout only while the
                // view is attached. If the window was removed meanwhile, updateViewLayout throws
                // and the animation is cancelled.
                layoutParams.x = (int) animation.getAnimatedValue();
                if (layoutParams.x < 0)
                {
                    layoutParams.x = 0;
                }
                if (layoutParams.x + width > screenWidth)
                {
                    layoutParams.x = screenWidth - width;
                }
                try
                {
                    if (floatingView != null && floatingView.getWindowToken() != null)
                    {
                        windowManager.updateViewLayout(floatingView, layoutParams);
                    }
                }
                catch (IllegalArgumentException e)
                {
                    getLogger().warn("[PIP][%s] animateSnapToEdge: View not attached? %s", getTag(), e.getMessage());
                    if (animation.isRunning())
                    {
                        animation.cancel();
                    }
                }
            });
            animator.start();
        }

        /**
         * Flips the window between a big and a small size chosen from the aspect ratio and
         * orientation, using the same formulas as calculateWindowDimensions and the
         * small branch of setupWindow. Example: portrait, maxWidth 1040, aspect 2.0 gives big
         * 1040x520 and small 520x260.
         */
        public final void handleDoubleTap(View view)
        {
            getLogger().info("[PIP][%s] Double tap detected, resizing window", getTag());
            // Marks animating before the animator starts, so touches arriving in between are
            // swallowed too, and stops the auto-hide timer while resizing.
            animating = true;
            cancelHideControls();
            final int startX = layoutParams.x;
            final int startY = layoutParams.y;
            final int startWidth = layoutParams.width;
            final int startHeight = layoutParams.height;
            final float aspectRatio = startAspect;
            int bigW, bigH, smallW, smallH;
            // Tall content fills the height on a landscape screen or half the width on portrait.
            // Wide content uses half the height in landscape or the full width in portrait. Small
            // is half of big in each branch.
            if (aspectRatio < 1)
            {
                if (!portrait)
                {
                    bigH = maxHeight;
                    bigW = (int) (bigH * aspectRatio);
                    smallH = bigH / 2;
                    smallW = (int) (smallH * aspectRatio);
                }
                else
                {
                    bigW = maxWidth / 2;
                    bigH = (int) (bigW / aspectRatio);
                    smallW = maxWidth / 4;
                    smallH = (int) (smallW / aspectRatio);
                }
            }
            else
            {
                if (!portrait)
                {
                    bigH = maxHeight / 2;
                    bigW = (int) (bigH * aspectRatio);
                    smallH = maxHeight / 4;
                    smallW = (int) (smallH * aspectRatio);
                }
                else
                {
                    bigW = maxWidth;
                    bigH = (int) (bigW / aspectRatio);
                    smallW = maxWidth / 2;
                    smallH = (int) (smallW / aspectRatio);
                }
            }
            // Fit both sizes inside the padded screen, rescaling the other side to keep the ratio.
            if (bigW > maxWidth)
            {
                bigW = maxWidth;
                bigH = (int) (bigW / aspectRatio);
            }
            if (bigH > maxHeight)
            {
                bigH = maxHeight;
                bigW = (int) (bigH * aspectRatio);
            }
            if (smallW > maxWidth)
            {
                smallW = maxWidth;
                smallH = (int) (smallW / aspectRatio);
            }
            if (smallH > maxHeight)
            {
                smallH = maxHeight;
                smallW = (int) (smallH * aspectRatio);
            }
            // 判断当前尺寸是接近big还是small
            int targetW, targetH;
            // Chooses the opposite size by midpoints. With big 1040x585 and small 520x292 the
            // midpoints are 780 and 438, so a 1040-wide window goes small and a 600x338 one goes
            // big. Either side above its midpoint counts as big.
            if (startWidth > (bigW + smallW) / 2 || startHeight > (bigH + smallH) / 2)
            {
                // 接近大窗口，切换到小窗口
                targetW = smallW;
                targetH = smallH;
            } else
            {
                // 接近小窗口，切换到大窗口
                targetW = bigW;
                targetH = bigH;
            }
            // 限制到screen内
            if (targetW > maxWidth)
            {
                targetW = maxWidth;
                targetH = (int) (targetW / aspectRatio);
            }
            if (targetH > maxHeight)
            {
                targetH = maxHeight;
                targetW = (int) (targetH * aspectRatio);
            }
            // Keeps each side at least 1 px, which integer truncation at extreme ratios could
            // otherwise break.
            targetW = Math.max(1, targetW);
            targetH = Math.max(1, targetH);
            getLogger().info("[PIP][%s] handleDoubleClick: aspectRatio=%f, isPortrait=%b, currentSize=%dx%d, maxSize=%dx%d, smallSize=%dx%d, targetSize=%dx%d",
                    getTag(), startAspect, portrait, startWidth, startHeight, bigW, bigH, smallW, smallH, targetW, targetH);
            // 判断窗口靠哪边
            int winLeft = startX, winTop = startY;
            int winRight = winLeft + startWidth;
            int winBottom = winTop + startHeight;
            // Compares the gaps to the padded edges to find the nearest corner; ties go to left
            // and top.
            boolean closerToLeft = (winLeft - START_PADDING) <= (screenWidth - END_PADDING - winRight);
            boolean closerToTop = (winTop - TOP_PADDING) <= (screenHeight - BOTTOM_PADDING - winBottom);
            int newX, newY;
            // Keeps the nearest corner fixed while resizing. A window in the bottom-right keeps
            // its right and bottom edges where they were and grows or shrinks towards the rest of
            // the screen.
            if (closerToLeft && closerToTop)
            {
                // 左上角
                newX = winLeft;
                newY = winTop;
            }
            else if (closerToLeft && !closerToTop)
            {
                // 左下角
                newX = winLeft;
                newY = winBottom - targetH;
            }
            else if (!closerToLeft && closerToTop)
            {
                // 右上角
                newX = winRight - targetW;
                newY = winTop;
            }
            else
            {
                // 右下角
                newX = winRight - targetW;
                newY = winBottom - targetH;
            }
            // 限制到screen内
            newX = Math.max(START_PADDING, Math.min(newX, screenWidth - targetW - END_PADDING));
            newY = Math.max(TOP_PADDING, Math.min(newY, screenHeight - targetH - BOTTOM_PADDING));
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            final int endX = newX, endY = newY;
            final int endW = targetW, endH = targetH;
            // Interpolates position and size linearly from the captured start values. The video
            // view is resized each frame so the surface follows the window, and updateSmallState
            // switches control sizes as soon as the width crosses aspectWidth.
            animator.addUpdateListener(animation ->
            {
                float fraction = (float) animation.getAnimatedValue();
                layoutParams.x = startX + (int) ((endX - startX) * fraction);
                layoutParams.y = startY + (int) ((endY - startY) * fraction);
                layoutParams.width = startWidth + (int) ((endW - startWidth) * fraction);
                layoutParams.height = startHeight + (int) ((endH - startHeight) * fraction);
                if (floatingView != null && floatingView.getWindowToken() != null)
                {
                    windowManager.updateViewLayout(floatingView, layoutParams);
                    // 同步更新videoView大小
                    if (videoView != null)
                    {
                        ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
                        if (vlp != null)
                        {
                            vlp.width = layoutParams.width;
                            vlp.height = layoutParams.height;
                            videoView.setLayoutParams(vlp);
                        }
                    }
                }
                updateSmallState();
            });
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Writes the exact end values again so the final state does not depend on the
                    // last animation frame.
                    animating = false;
                    layoutParams.x = endX;
                    layoutParams.y = endY;
                    layoutParams.width = endW;
                    layoutParams.height = endH;
                    if (floatingView != null && floatingView.getWindowToken() != null)
                    {
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        // 动画结束后再同步videoView尺寸并请求布局
                        if (videoView != null)
                        {
                            ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
                            if (vlp != null)
                            {
                                vlp.width = endW;
                                vlp.height = endH;
                                videoView.setLayoutParams(vlp);
                                videoView.requestLayout();
                            }
                        }
                    }
                    // larger is true when either side grew.
                    if (windowHelper != null)
                    {
                        boolean larger = (endW > startWidth || endH > startHeight);
                        windowHelper.notifyScaled(FloatingWindowService.this, larger, startWidth, startHeight, endW, endH);
                    }
                    // Restarts the hide timer only if the controls are showing.
                    if (controlsVisible)
                    {
                        scheduleAutoHide();
                    }
                }
            });
            animator.start();
        }

        /**
         * Re-reads the screen size so a rotation between gestures is picked up. portrait needs the
         * screen strictly taller than wide, so a square screen counts as landscape.
         */
        public final void updateScreenBounds()
        {
            int[] size = getScreenSize();
            screenWidth = size[0];
            screenHeight = size[1];
            maxWidth = screenWidth - START_PADDING - END_PADDING;
            maxHeight = screenHeight - TOP_PADDING - BOTTOM_PADDING;
            portrait = screenHeight > screenWidth;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // The masked action separates extra fingers (ACTION_POINTER_DOWN/UP) from the first
            // and last finger. The unmasked comparisons with ACTION_DOWN work because that action
            // carries no pointer index bits.
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                updateScreenBounds(); // 每次新手势前刷新
                getLogger().info("[PIP][%s] Touch DOWN at (%f, %f)", getTag(), event.getX(), event.getY());
            }

            // During the double-tap animation every event is consumed, and a new DOWN clears
            // touchMode so a later MOVE is not taken as a drag.
            if (animating)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    touchMode = 0;
                    getLogger().info("[PIP][%s] Touch consumed during double click animation", getTag());
                }
                return true;
            }

            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the window moves under the finger,
                    // which would shift view-relative coordinates.
                    lastX = downX = (int) event.getRawX();
                    lastY = downY = (int) event.getRawY();
                    touchMode = 1;
                    startAspect = (float) layoutParams.width / (float) layoutParams.height;
                    startWidth = layoutParams.width;
                    startHeight = layoutParams.height;
                    cancelHideControls();
                    getLogger().info("[PIP][%s] ACTION_DOWN: mode=%d, aspectRatio=%f, size=%dx%d", getTag(), touchMode, startAspect, startWidth, startHeight);
                    tapHandled = false;
                    long now = System.currentTimeMillis();
                    // Two DOWNs less than 200 ms apart make a double tap; the time runs from DOWN
                    // to DOWN, not from UP.
                    if (now - lastTapTime < 200)
                    {
                        getLogger().info("[PIP][%s] Double tap detected! Time delta: %d ms", getTag(), now - lastTapTime);
                        handleDoubleTap(view);
                        tapHandled = true;
                        lastTapTime = 0;
                    }
                    else
                    {
                        lastTapTime = now;
                        getLogger().info("[PIP][%s] Single tap recorded, waiting for potential double tap", getTag());
                    }
                    break;

                // A second finger means the gesture is no longer a plain tap.
                case MotionEvent.ACTION_POINTER_DOWN:
                    tapHandled = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Drags only with one finger in drag mode; moves with more fingers are
                    // ignored.
                    if (touchMode == 1 && event.getPointerCount() == 1)
                    {
                        handleDrag(view, event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Any finger lifting ends drag mode. A drag snaps to an edge when the last
                    // finger lifts, or on a pointer-up only if the mode was pinch.
                    boolean pinching = (touchMode == 2);
                    touchMode = 0;
                    if (dragging)
                    {
                        dragging = false;
                        getLogger().info("[PIP][%s] Stopped dragging", getTag());
                        if (event.getPointerCount() == 1 || pinching)
                        {
                            snapToEdge(view);
                            // 拖动结束后刷新隐藏定时器
                            if (controlsVisible)
                            {
                                scheduleAutoHide();
                            }
                        }
                    }
                    else
                    {
                        // A tap toggles the controls only on the final UP of a one-finger gesture
                        // that was not a double tap and stayed within touchSlop of the down point
                        // on both axes. Example: with a slop of 24 px, a 10 px wobble still counts
                        // as a tap.
                        if (event.getPointerCount() == 1 && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && !tapHandled && Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop)
                        {
                            getLogger().info("[PIP][%s] Single tap detected, toggling controls", getTag());
                            toggleControls();
                            windowHelper.notifyWindowClicked(FloatingWindowService.this);
                            if (controlsVisible)
                            {
                                scheduleAutoHide();
                            }
                        }
                    }
                    break;
            }
            // Always consumes, so the video view's own click handling never sees these events.
            return true;
        }

        /**
         * Moves the window by the raw delta since the previous event. Until the finger passes
         * touchSlop nothing moves, but lastX/lastY still follow every event. The first real move
         * then applies only the last step, so the window does not jump by the slop distance.
         */
        public final void handleDrag(View view, MotionEvent event)
        {
            cancelHideControls();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop))
            {
                dragging = true;
                tapHandled = false;
                getLogger().info("[PIP][%s] Started dragging", getTag());
            }
            if (dragging)
            {
                int dx = x - lastX, dy = y - lastY;
                layoutParams.x += dx;
                layoutParams.y += dy;
                // y stays inside the top and bottom paddings, but x only inside the bare screen;
                // snapToEdge restores the side padding on release.
                layoutParams.y = Math.max(TOP_PADDING, Math.min(layoutParams.y, screenHeight - layoutParams.height - BOTTOM_PADDING));
                layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenWidth - layoutParams.width));
                try
                {
                    if (floatingView != null && floatingView.getWindowToken() != null)
                    {
                        windowManager.updateViewLayout(floatingView, layoutParams);
                    }
                }
                catch (Exception e)
                {
                    getLogger().error("[PIP][%s] Error updating view layout during drag: %s", getTag(), e.getMessage());
                }
            }
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Returns {width, height} in pixels: the current window metrics bounds on Android 11 and
     * later, otherwise the default display's metrics. It uses windowManager, so setupWindow must
     * have assigned it first.
     */
    public final int[] getScreenSize()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return new int[]{bounds.width(), bounds.height()};
        }
        else
        {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            return new int[]{dm.widthPixels, dm.heightPixels};
        }
    }

    /**
     * Packs the state into six ints: x, y, width, height, the ratio as raw float bits (read back
     * with Float.intBitsToFloat), and 1 or 0 for small. Returns null before setupWindow created
     * layoutParams. Example: aspectWidth 1040 and width 520 give small = 1.
     */
    public int[] getWindowState()
    {
        if (layoutParams == null) return null;
        int x = layoutParams.x;
        int y = layoutParams.y;
        int width = layoutParams.width;
        int height = layoutParams.height;
        float aspectRatio = (aspectWidth > 0 && aspectHeight > 0) ? ((float) aspectWidth / aspectHeight) : 0f;
        boolean startSmall = aspectWidth > 0 && layoutParams.width < aspectWidth;
        return new int[]{x, y, width, height, Float.floatToIntBits(aspectRatio), startSmall ? 1 : 0};
    }

    /**
     * Does nothing and returns false when the app is not in front. Otherwise it drops the stop
     * receiver, stops the helper, clears the retry count and stops the service, returning true so
     * the caller skips launching.
     */
    public final boolean stopIfAppForeground()
    {
        if (!isAppInForeground()) return false;
        LOG.info("[PIP][%s] App is already running in foreground, stopping service", logTag);
        unregisterStopReceiver();
        if (windowHelper != null)
        {
            windowHelper.stop(this);
        }
        retryCount = 0;
        stopSelf();
        return true;
    }

    /**
     * Hides every control, whichever of play or pause was showing, and drops any pending auto-hide
     * so it cannot fire again.
     */
    public final void hideControls()
    {
        controlsVisible = false;
        LOG.info("[PIP][%s] Hiding controls", logTag);
        if (playButton != null)
        {
            playButton.setVisibility(View.GONE);
        }
        if (pauseButton != null)
        {
            pauseButton.setVisibility(View.GONE);
        }
        if (progressContainer != null)
        {
            progressContainer.setVisibility(View.GONE);
        }
        if (closeButton != null)
        {
            closeButton.setVisibility(View.GONE);
        }
        if (newWindowButton != null)
        {
            newWindowButton.setVisibility(View.GONE);
        }
        cancelHideControls();
    }

    /**
     * Builds the overlay in one pass: window parameters, size, position, then the inflated view.
     * The size comes from preferences when rememberState is set and the saved ratio matches, else
     * from the small table or calculateWindowDimensions. Without overlay permission no view is
     * added and no controls are looked up, so floatingView and videoView stay null.
     */
    public final void setupWindow(float aspectRatio, int x, int y, int viewType, boolean startSmall, boolean rememberState)
    {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0; earlier versions use
            // the phone window type.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // TOP|START makes x and y offsets from the top-left corner, which all the clamping below
        // assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach whatever is behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        
        int[] screenSize = getScreenSize();
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        int availableWidth = screenWidth - START_PADDING - END_PADDING;
        int availableHeight = screenHeight - TOP_PADDING - BOTTOM_PADDING;
        boolean isPortrait = screenHeight > screenWidth;
        
        // 如果 rememberState 为 true，使用保存的 startSmall
        boolean finalStartSmall;
        // With rememberState, the saved small flag replaces the one from the intent; it is false
        // when none was saved.
        if (rememberState)
        {
            // The preferences file holds saved_start_small, saved_width, saved_height,
            // saved_aspect_ratio and saved_x; this method only reads them.
            SharedPreferences prefs = getSharedPreferences("floating_window_state", MODE_PRIVATE);
            finalStartSmall = prefs.getBoolean("saved_start_small", false);
            LOG.info("[PIP][%s] rememberState enabled, using saved startSmall=%b instead of passed startSmall=%b", 
                logTag, finalStartSmall, startSmall);
        }
        else
        {
            finalStartSmall = startSmall;
        }
        
        // 计算窗口尺寸
        int[] config = calculateWindowDimensions(aspectRatio, availableWidth, availableHeight, isPortrait);
        
        // 基于 finalStartSmall 计算初始尺寸
        int initialWidth, initialHeight;
        // Example: portrait 1080x2400 gives available 1040x2320; at 16:9 the small window is 520
        // wide and 520/1.7778 = 292 high.
        if (finalStartSmall)
        {
            // 根据屏幕方向计算小窗口尺寸
            int smallWidth, smallHeight;
            if (aspectRatio < 1f)
            {
                // 根据设备方向和宽高比确定小窗口尺寸
                if (!isPortrait)
                {
                    // 横屏设备使用高度的一半
                    smallHeight = availableHeight / 2;
                    smallWidth = (int) (smallHeight * aspectRatio);
                }
                else
                {
                    // 竖屏设备使用宽度的四分之一
                    smallWidth = availableWidth / 4;
                    smallHeight = (int) (smallWidth / aspectRatio);
                }
            }
            else
            {
                // 根据设备方向和宽高比确定小窗口尺寸
                if (!isPortrait)
                {
                    // 横屏设备使用高度的四分之一
                    smallHeight = availableHeight / 4;
                    smallWidth = (int) (smallHeight * aspectRatio);
                }
                else
                {
                    // 竖屏设备使用宽度的一半
                    smallWidth = availableWidth / 2;
                    smallHeight = (int) (smallWidth / aspectRatio);
                }
            }
            // 确保小窗口尺寸在可用区域内
            if (smallWidth > availableWidth)
            {
                smallWidth = availableWidth;
                smallHeight = (int) (smallWidth / aspectRatio);
            }
            if (smallHeight > availableHeight)
            {
                smallHeight = availableHeight;
                smallWidth = (int) (smallHeight * aspectRatio);
            }
            initialWidth = smallWidth;
            initialHeight = smallHeight;
        }
        else
        {
            initialWidth = config[0];
            initialHeight = config[1];
        }
        
        // 如果有保存的状态且 aspectRatio 一致，使用保存的尺寸（优先于计算的尺寸）
        if (rememberState)
        {
            SharedPreferences prefs = getSharedPreferences("floating_window_state", MODE_PRIVATE);
            int savedWidth = prefs.getInt("saved_width", -1);
            int savedHeight = prefs.getInt("saved_height", -1);
            float savedAspectRatio = prefs.getFloat("saved_aspect_ratio", -1f);
            if (savedWidth > 0 && savedHeight > 0 && savedAspectRatio > 0 && Math.abs(savedAspectRatio - aspectRatio) < 0.001f)
            {
                LOG.info("[PIP][%s] Restored saved window size: width=%d, height=%d", logTag, savedWidth, savedHeight);
                initialWidth = savedWidth;
                initialHeight = savedHeight;
            }
        }
        
        // 设置窗口尺寸
        layoutParams.width = Math.max(1, initialWidth);
        layoutParams.height = Math.max(1, initialHeight);
        
        // 记录 aspectWidth 和 aspectHeight（计算的尺寸，用于判断小窗口）
        aspectWidth = config[0];
        aspectHeight = config[1];
        
        // 设置位置：
        // 1. 如果保存的 aspectRatio 和当前不一样，需要靠左或靠右
        // 2. 否则直接使用传入的位置（限制在屏幕内）
        if (rememberState)
        {
            SharedPreferences prefs = getSharedPreferences("floating_window_state", MODE_PRIVATE);
            float saveAspectRatio = prefs.getFloat("saved_aspect_ratio", -1f);
            
            if (saveAspectRatio > 0 && Math.abs(saveAspectRatio - aspectRatio) > 0.001f)
            {
                int savedWidth = prefs.getInt("saved_width", -1);
                int savedX = prefs.getInt("saved_x", -1);
                boolean isOnLeftEdge = false;
                boolean isOnRightEdge = false;
                if (savedWidth > 0 && savedX >= 0)
                {
                    // 检查是否在左边缘
                    isOnLeftEdge = savedX - START_PADDING <= 5;
                    // 检查是否在右边缘（基于保存的窗口宽度）
                    isOnRightEdge = Math.abs(savedX - (screenWidth - savedWidth - END_PADDING)) <= 5;
                }
                
                if (isOnLeftEdge)
                {
                    // 在左边缘，需要靠左
                    layoutParams.x = START_PADDING;
                    LOG.info("[PIP][%s] Aspect ratio changed, window was at left edge, snapping to left: x=%d", logTag, START_PADDING);
                }
                else if (isOnRightEdge)
                {
                    // 在右边缘，需要靠右
                    layoutParams.x = screenWidth - layoutParams.width - END_PADDING;
                    LOG.info("[PIP][%s] Aspect ratio changed, window was at right edge, snapping to right: x=%d", logTag, layoutParams.x);
                }
                else if (Math.max(START_PADDING, Math.min(x, screenWidth - layoutParams.width - END_PADDING)) != x)
                {
                    // 超出范围：离左边近就靠左，离右边近就靠右
                    if (x - START_PADDING <= screenWidth - END_PADDING - (x + layoutParams.width))
                    {
                        layoutParams.x = START_PADDING;
                    }
                    else
                    {
                        layoutParams.x = screenWidth - layoutParams.width - END_PADDING;
                    }
                    LOG.info("[PIP][%s] Aspect ratio changed, snapped window to horizontal edge: x=%d", logTag, layoutParams.x);
                }
                else
                {
                    layoutParams.x = x;
                }
                layoutParams.y = Math.max(TOP_PADDING, Math.min(y, screenHeight - layoutParams.height - BOTTOM_PADDING));
            }
            else
            {
                layoutParams.x = Math.max(START_PADDING, Math.min(x, screenWidth - layoutParams.width - END_PADDING));
                layoutParams.y = Math.max(TOP_PADDING, Math.min(y, screenHeight - layoutParams.height - BOTTOM_PADDING));
            }
        }
        else
        {
            layoutParams.x = Math.max(START_PADDING, Math.min(x, screenWidth - layoutParams.width - END_PADDING));
            layoutParams.y = Math.max(TOP_PADDING, Math.min(y, screenHeight - layoutParams.height - BOTTOM_PADDING));
        }
        
        // Create floating view
        if (Settings.canDrawOverlays(this))
        {
            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_window_layout, null);
            windowManager.addView(floatingView, layoutParams);
            // 12 dp corner radius converted to pixels.
            final float radius = 12f * getResources().getDisplayMetrics().density;
            // Set rounded corners to root container (floatingView)
            floatingView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    floatingView.setClipToOutline(true);
                    floatingView.setOutlineProvider(new ViewOutlineProvider()
                    {
                        @Override
                        public void getOutline(View view, Outline outline)
                        {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                        }
                    });
                }
            });
            // Add surface view based on viewType
            FrameLayout container = floatingView.findViewById(R.id.surface_container);
            if (container != null)
            {
                // Remove existing videoView if any
                View existingView = container.findViewById(R.id.surface_view);
                // The layout may already hold a view with the surface id; it is removed so only
                // the new video view carries that id.
                if (existingView != null)
                {
                    container.removeView(existingView);
                }
                // viewType 1 selects a TextureView; any other value, including the default 0,
                // selects a SurfaceView.
                if (viewType == 1)
                {
                    textureView = new TextureView(this);
                    textureView.setId(R.id.surface_view);
                    videoView = textureView;
                    LOG.info("[PIP][%s] Created TextureView", logTag);
                }
                else
                {
                    surfaceView = new SurfaceView(this);
                    surfaceView.setId(R.id.surface_view);
                    videoView = surfaceView;
                    // SurfaceView 不放在最顶层，也不作为媒体叠加层
                    try
                    {
                        // Keeps the surface below the window's own content so the layout's buttons
                        // stay visible over the video; failures are only logged.
                        surfaceView.setZOrderOnTop(false);
                        surfaceView.setZOrderMediaOverlay(false);
                    }
                    catch (Throwable t)
                    {
                        LOG.warn("[PIP][%s] setZOrder calls failed: %s", logTag, t.getMessage());
                    }
                    LOG.info("[PIP][%s] Created SurfaceView", logTag);
                }

                // Fills the container at first; syncSurfaceSize and the double-tap animation later
                // set exact pixel sizes.
                FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(surfaceParams);
                videoView.setClickable(true);
                videoView.setFocusableInTouchMode(true);
                container.addView(videoView);
                // 让 surface_container 也裁剪子视图并设置圆角 outline
                final float surfaceRadius = 12f * getResources().getDisplayMetrics().density;
                // One-shot layout listener: it removes itself first, then turns on clipping and a
                // rounded outline once the container has a size. The provider skips zero sizes so
                // no empty outline is set.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        
                        // 设置裁剪属性
                        container.setClipChildren(true);
                        container.setClipToPadding(true);
                        container.setClipToOutline(true);
                        
                        // 设置圆角 outline
                        container.setOutlineProvider(new ViewOutlineProvider()
                        {
                            @Override
                            public void getOutline(View view, Outline outline)
                            {
                                if (view.getWidth() > 0 && view.getHeight() > 0)
                                {
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), surfaceRadius);
                                }
                            }
                        });

                        // 强制刷新 outline
                        container.invalidate();
                        container.requestLayout();
                    }
                });
                // Touches on the video drive the whole window: drag, snap, double tap and tap to
                // toggle.
                videoView.setOnTouchListener(new TouchDragListener());
            }
            playButton = floatingView.findViewById(R.id.play_btn);
            pauseButton = floatingView.findViewById(R.id.pause_btn);
            progressContainer = floatingView.findViewById(R.id.progress_container);
            progressBar = floatingView.findViewById(R.id.progress_bar);
            closeButton = floatingView.findViewById(R.id.close_btn);
            newWindowButton = floatingView.findViewById(R.id.new_window_btn);
            // Hide all controls initially
            hideControls();
            applyControlSizes(finalStartSmall);

            // Button click listeners
            closeButton.setOnClickListener(v ->
            {
                LOG.info("[PIP][%s] Close button clicked", logTag);
                unregisterStopReceiver();
                if (windowHelper != null)
                {
                    windowHelper.stop(this);
                    windowHelper.notifyCloseClicked(this);
                }
                stopSelf();
            });

            // Play and pause only report the click; the shown button changes when setPlaying is
            // called, not here.
            playButton.setOnClickListener(v ->
            {
                LOG.info("[PIP][%s] Play button clicked", logTag);
                windowHelper.notifyCustomButtonClicked(this, "play", null);
                scheduleAutoHide();
            });

            pauseButton.setOnClickListener(v ->
            {
                LOG.info("[PIP][%s] Pause button clicked", logTag);
                windowHelper.notifyCustomButtonClicked(this, "pause", null);
                scheduleAutoHide();
            });

            // Restore: notify first, then either stop because the app is already in front, or
            // launch it and check again 600 ms later. The early return skips the auto-hide timer
            // because the service is stopping.
            newWindowButton.setOnClickListener(v ->
            {
                LOG.info("[PIP][%s] New window button clicked", logTag);
                windowHelper.notifyRestoreClicked(this);
                try
                {
                    if (stopIfAppForeground()) return;
                    String packageName = getPackageName();
                    retryCount = 0;
                    if (launchApp(packageName))
                    {
                        scheduleRelaunchCheck(packageName);
                    }
                }
                catch (Exception e)
                {
                    LOG.error("[PIP][%s] Error launching app: %s", logTag, e.getMessage());
                }
                scheduleAutoHide();
            });
        }
    }

    /**
     * Scans running processes for one named exactly like the package with foreground importance. A
     * null service or process list counts as not in front.
     */
    public final boolean isAppInForeground()
    {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null)
        {
            for (ActivityManager.RunningAppProcessInfo proc : procList)
            {
                if (proc.processName.equals(packageName) && proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    LOG.info("[PIP][%s] App is running in foreground: %s", logTag, packageName);
                    return true;
                }
            }
        }
        LOG.info("[PIP][%s] App is not running in foreground: %s", logTag, packageName);
        return false;
    }

    /**
     * Starts the app's launcher activity in a new task, as a start from a service requires, with
     * CLEAR_TOP. The stop receiver is registered first, so a stop broadcast sent during the launch
     * is caught. On success it stops the helper and returns true. A missing launch intent or a
     * failing start returns false.
     */
    public final boolean launchApp(String packageName)
    {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null)
        {
            LOG.info("[PIP][%s] Launching app with intent: %s", logTag, launchIntent);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            registerStopReceiver();
            try
            {
                startActivityWithLog(this, launchIntent);
                // Close PIP window immediately after starting activity
                if (windowHelper != null)
                {
                    windowHelper.stop(this);
                }
                return true;
            }
            catch (Exception e)
            {
                LOG.error("[PIP][%s] Error launching app: %s", logTag, e.getMessage());
                return false;
            }
        }
        else
        {
            LOG.error("[PIP][%s] Could not create launch intent for package: %s", logTag, packageName);
            return false;
        }
    }

    /**
     * Registers at most once: a non-null stopReceiver means it is registered, and
     * unregisterStopReceiver clears it.
     */
    public final void registerStopReceiver()
    {
        if (stopReceiver == null)
        {
            stopReceiver = new StopBroadcastReceiver();
            // Filters on the single stop action; StopBroadcastReceiver checks the same string
            // again.
            IntentFilter filter = new IntentFilter("com.volcengine.VolcApiEngine.pip.STOP_PIP_SERVICE");
            registerReceiverCompat(filter);
            LOG.info("[PIP][%s] ActivityLaunchReceiver registered", logTag);
        }
    }

    /**
     * From Android 13, dynamically registered receivers must say whether they are exported. The
     * not-exported flag is read by reflection, with the compile-time constant as fallback, so
     * broadcasts from other apps are not delivered.
     */
    public final void registerReceiverCompat(IntentFilter filter)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            Integer flag = resolveIntConstant("RECEIVER_NOT_EXPORTED");
            int flags = (flag != null) ? flag : Context.RECEIVER_NOT_EXPORTED;
            registerReceiver(stopReceiver, filter, flags);
        }
        else
        {
            registerReceiver(stopReceiver, filter);
        }
    }

    /**
     * Replaces an ImageButton's drawable with a wrapper that reports px as intrinsic width and
     * height; with ScaleType.CENTER the icon is drawn at that size, centred and unscaled. mutate
     * keeps the change from reaching other views sharing the drawable state. Other views, and
     * buttons without a drawable, are left unchanged.
     */
    public final void applyIconSize(View v, int px)
    {
        if (v == null) return;
        if (v instanceof ImageButton)
        {
            ImageButton ib = (ImageButton) v;
            Drawable d = ib.getDrawable();
            if (d != null)
            {
                final Drawable src = d.mutate();
                Drawable wrapped = new DrawableWrapper(src)
                {
                    @Override
                    public int getIntrinsicWidth()
                    {
                        return px;
                    }

                    @Override
                    public int getIntrinsicHeight()
                    {
                        return px;
                    }

                    @Override
                    public void setBounds(int left, int top, int right, int bottom)
                    {
                        // Do not touch height here; draw into the bounds as-is
                        super.setBounds(left, top, right, bottom);
                    }
                };
                ib.setImageDrawable(wrapped);
                ib.setScaleType(ImageView.ScaleType.CENTER);
                ib.setAdjustViewBounds(false);
            }
        }
    }

    public final void cancelHideControls()
    {
        if (handler != null && hideRunnable != null)
        {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Restarts the 3 s hide timer. Any pending hide is removed first, so only the latest
     * interaction counts.
     */
    public final void scheduleAutoHide()
    {
        cancelHideControls();
        if (handler != null && hideRunnable != null)
        {
            handler.postDelayed(hideRunnable, 3000L);
        }
    }

    /**
     * Replaces any pending check, then after 600 ms relaunches if the app is still not in front
     * and no retry has been made. The retry calls launchApp directly and schedules no further
     * check, so at most one retry follows each press. Otherwise the count is reset.
     */
    public final void scheduleRelaunchCheck(final String packageName)
    {
        if (handler == null) return;
        if (retryRunnable != null)
        {
            handler.removeCallbacks(retryRunnable);
        }
        retryRunnable = () ->
        {
            if (!isAppInForeground() && retryCount < 1)
            {
                retryCount++;
                LOG.info("[PIP][%s] App still in background after launch attempt, retrying (%d/%d)", logTag, retryCount, 1);
                launchApp(packageName);
            }
            else
            {
                retryCount = 0;
            }
        };
        handler.postDelayed(retryRunnable, 600L);
    }

    /**
     * controlsVisible is set before updatePlayPauseVisibility, which returns early otherwise. Each
     * control is raised above its siblings and the hide timer starts.
     */
    public final void showControls()
    {
        controlsVisible = true;
        LOG.info("[PIP][%s] Showing controls", logTag);
        updatePlayPauseVisibility();

        if (closeButton != null)
        {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.bringToFront();
        }
        if (newWindowButton != null)
        {
            newWindowButton.setVisibility(View.VISIBLE);
            newWindowButton.bringToFront();
        }
        if (progressContainer != null)
        {
            progressContainer.setVisibility(View.VISIBLE);
            progressContainer.bringToFront();
        }
        if (playButton != null)
        {
            playButton.bringToFront();
        }
        if (pauseButton != null)
        {
            pauseButton.bringToFront();
        }
        scheduleAutoHide();
    }

    public final void toggleControls()
    {
        if (controlsVisible)
        {
            hideControls();
        }
        else
        {
            showControls();
        }
    }

    /**
     * The field is cleared only after a successful unregister; if the system reports the receiver
     * was not registered, the error is logged and the field stays set.
     */
    public final void unregisterStopReceiver()
    {
        if (stopReceiver != null)
        {
            try
            {
                unregisterReceiverNow();
                stopReceiver = null;
                LOG.info("[PIP][%s] ActivityLaunchReceiver unregistered", logTag);
            }
            catch (IllegalArgumentException e)
            {
                LOG.error("[PIP][%s] Receiver not registered: %s", logTag, e.getMessage());
            }
        }
    }

    public final void unregisterReceiverNow()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            unregisterReceiver(stopReceiver);
        }
        else
        {
            unregisterReceiver(stopReceiver);
        }
    }

    /**
     * Sets touch targets, paddings and icon sizes for small or large mode, converting each dp
     * value to pixels before subtracting, so rounding happens per value. Example at density 2.75:
     * small edge button 20 dp = 55 px, padding 5 dp = 14 px, icon 55 - 28 = 27 px; large mode
     * gives 110 - 56 = 54 px.
     */
    public final void applyControlSizes(boolean small)
    {
        smallMode = small;

        // Touch target size (both large and small) — slightly smaller in small mode
        final int touchPx = dpToPx(small ? 20 : 40);
        // Inner padding per button (bigger in large mode)
        final int padPx = dpToPx(small ? 5 : 10);
        // Center button size values (in dp)
        final int centerPx = dpToPx(small ? 28 : 50);
        // Inner padding for center buttons (in dp)
        final int centerPadPx = dpToPx(small ? 6 : 10);
        // Progress bar height (in dp)
        final int progressHeightPx = dpToPx(small ? 2 : 4);

        // Resize buttons (close/new_window): adjust touch target size + inner padding + icon size
        final int buttonIconSize = touchPx - padPx * 2; // Icon size inside button
        // Resize center buttons: use minimum size + inner padding
        final int centerIconSize = centerPx - centerPadPx * 2; // Icon size inside button

        if (closeButton != null)
        {
            ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
            if (lp != null)
            {
                lp.width = touchPx;
                lp.height = touchPx;
                closeButton.setLayoutParams(lp);
            }
            closeButton.setPadding(padPx, padPx, padPx, padPx);
            applyIconSize(closeButton, buttonIconSize);
        }
        if (newWindowButton != null)
        {
            ViewGroup.LayoutParams lp = newWindowButton.getLayoutParams();
            if (lp != null)
            {
                lp.width = touchPx;
                lp.height = touchPx;
                newWindowButton.setLayoutParams(lp);
            }
            newWindowButton.setPadding(padPx, padPx, padPx, padPx);
            applyIconSize(newWindowButton, buttonIconSize);
        }
        
        // Centre buttons get only a minimum size, so their layout may still make them larger; edge
        // buttons get an exact size.
        if (playButton != null)
        {
            playButton.setMinimumWidth(centerPx);
            playButton.setMinimumHeight(centerPx);
            playButton.setPadding(centerPadPx, centerPadPx, centerPadPx, centerPadPx);
            applyIconSize(playButton, centerIconSize);
        }
        if (pauseButton != null)
        {
            pauseButton.setMinimumWidth(centerPx);
            pauseButton.setMinimumHeight(centerPx);
            pauseButton.setPadding(centerPadPx, centerPadPx, centerPadPx, centerPadPx);
            applyIconSize(pauseButton, centerIconSize);
        }

        // Resize progress bar height
        if (progressContainer != null)
        {
            // Found inside its container rather than through progressBar; only the height changes.
            View pv = progressContainer.findViewById(R.id.progress_bar);
            if (pv != null)
            {
                ViewGroup.LayoutParams plp = pv.getLayoutParams();
                if (plp != null)
                {
                    plp.height = progressHeightPx;
                    pv.setLayoutParams(plp);
                }
            }
        }
    }

    /**
     * Pause shows while playing and play while paused, the other one hidden.
     */
    public final void updatePlayPauseVisibility()
    {
        if (!controlsVisible) return;
        if (playing)
        {
            if (playButton != null) playButton.setVisibility(View.GONE);
            if (pauseButton != null) pauseButton.setVisibility(View.VISIBLE);
        }
        else
        {
            if (playButton != null) playButton.setVisibility(View.VISIBLE);
            if (pauseButton != null) pauseButton.setVisibility(View.GONE);
        }
    }

    // Public update APIs
    public void setPlaying(final boolean p)
    {
        // Posted to the main handler so any thread may call it; the handler exists only after
        // onCreate.
        handler.post(() ->
        {
            playing = p;
            updatePlayPauseVisibility();
        });
    }

    /**
     * Shows progress as a percentage of progressMax, computed in float so value*100 cannot
     * overflow an int. Example: 30 of 120 gives 25. Nothing changes while progressMax is 0 or
     * negative.
     */
    public final void updateProgressBar()
    {
        if (progressMax > 0)
        {
            int percent = (int) (progressValue * 100f / progressMax);
            if (progressBar != null)
            {
                progressBar.setProgress(percent);
            }
        }
    }

    public void setProgress(final int value, final int max)
    {
        // Value and bar are updated together on the UI thread.
        handler.post(() ->
        {
            progressValue = value;
            progressMax = max;
            updateProgressBar();
        });
    }

    // Sync videoView size with layoutParams to prevent mismatch
    public final void syncSurfaceSize()
    {
        // Sets the video view to the window's pixel size; does nothing before the video view
        // exists.
        if (videoView == null) return;
        ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
        if (vlp != null)
        {
            vlp.width = layoutParams.width;
            vlp.height = layoutParams.height;
            videoView.setLayoutParams(vlp);
            videoView.requestLayout();
        }
    }

    public void updateAspectRatio(float aspectRatio)
    {
        // Another update function for aspectRatio
        updateWindowConfig(aspectRatio, null, null);
    }

    public void updateWindowSize(float aspectRatio, int x, int y)
    {
        // The given position is clamped to the padded screen after the new size is applied.
        updateWindowConfig(aspectRatio, x, y);
    }

    // Internal method to update window size and keep it within the screen
    public final void updateWindowConfig(final float aspectRatio, final Integer x, final Integer y)
    {
        // Checked on the calling thread before posting; a call before setupWindow built the window
        // is dropped with a log.
        if (windowManager == null || layoutParams == null || floatingView == null)
        {
            LOG.error("[PIP][%s] updateWindowConfig: Window not initialized", logTag);
            return;
        }

        // Runs on the main thread; any exception, for example from updating a window that was
        // already removed, is logged and the update abandoned.
        handler.post(() ->
        {
            try
            {
                // 动态获取当前屏幕大小（横/竖屏变化时自动更新）
                int[] screenSize = getScreenSize();
                int screenWidth = screenSize[0];
                int screenHeight = screenSize[1];
                // 计算可用区域（考虑 padding）
                int availableWidth = screenWidth - START_PADDING - END_PADDING;
                int availableHeight = screenHeight - TOP_PADDING - BOTTOM_PADDING;
                boolean isPortrait = screenHeight > screenWidth;
                // 计算窗口尺寸
                int[] config = calculateWindowDimensions(aspectRatio, availableWidth, availableHeight, isPortrait);
                // isInSmallState is judged with the previous aspectWidth and the current width,
                // before aspectWidth is overwritten below; in the other order it would be compared
                // with the new big size.
                int calculatedWidth = config[0];
                int calculatedHeight = config[1];
                // 检查是否在小窗口模式（基于上次记录的 aspectWidth）
                boolean isInSmallState = aspectWidth > 0 && layoutParams.width < aspectWidth;
                // 如果在小窗口模式，保持小窗口尺寸
                if (isInSmallState)
                {
                    // 小窗口模式：根据屏幕方向和宽高比计算小窗口尺寸
                    int smallWidth, smallHeight;
                    // Recomputes the small size for the new ratio and screen, so a small window
                    // stays small after a rotation or a ratio change.
                    if (aspectRatio < 1f)
                    {
                        // 根据设备方向和宽高比确定小窗口尺寸
                        if (!isPortrait)
                        {
                            // 横屏设备使用高度的一半
                            smallHeight = availableHeight / 2;
                            smallWidth = (int) (smallHeight * aspectRatio);
                        }
                        else
                        {
                            // 竖屏设备使用宽度的四分之一
                            smallWidth = availableWidth / 4;
                            smallHeight = (int) (smallWidth / aspectRatio);
                        }
                    }
                    else
                    {
                        // 根据设备方向和宽高比确定小窗口尺寸
                        if (!isPortrait)
                        {
                            // 横屏设备使用高度的四分之一
                            smallHeight = availableHeight / 4;
                            smallWidth = (int) (smallHeight * aspectRatio);
                        }
                        else
                        {
                            // 竖屏设备使用宽度的一半
                            smallWidth = availableWidth / 2;
                            smallHeight = (int) (smallWidth / aspectRatio);
                        }
                    }
                    // 确保小窗口尺寸在可用区域内
                    if (smallWidth > availableWidth)
                    {
                        smallWidth = availableWidth;
                        smallHeight = (int) (smallWidth / aspectRatio);
                    }
                    if (smallHeight > availableHeight)
                    {
                        smallHeight = availableHeight;
                        smallWidth = (int) (smallHeight * aspectRatio);
                    }
                    // 更新窗口尺寸（保持小窗口尺寸）
                    layoutParams.width = Math.max(1, smallWidth);
                    layoutParams.height = Math.max(1, smallHeight);
                    LOG.info("[PIP][%s] Window is in small state, keeping small size: width=%d, height=%d", logTag, smallWidth, smallHeight);
                }
                else
                {
                    // 非小窗口模式：使用计算的尺寸
                    // 更新窗口尺寸
                    layoutParams.width = Math.max(1, calculatedWidth);
                    layoutParams.height = Math.max(1, calculatedHeight);
                }
                // 记录 aspectWidth 和 aspectHeight（计算的尺寸，用于判断小窗口）
                aspectWidth = calculatedWidth;
                aspectHeight = calculatedHeight;
                // 调整位置，确保窗口在屏幕内
                if (x != null && y != null)
                {
                    // 使用新的位置
                    layoutParams.x = Math.max(START_PADDING, Math.min(x, screenWidth - layoutParams.width - END_PADDING));
                    // Uses the requested or the current position, clamped for the new size. The
                    // layout is then pushed, the surface resized and the controls sized for the
                    // state decided above.
                    layoutParams.y = Math.max(TOP_PADDING, Math.min(y, screenHeight - layoutParams.height - BOTTOM_PADDING));
                }
                else
                {
                    // 保持当前位置，只调整边界
                    layoutParams.x = Math.max(START_PADDING, Math.min(layoutParams.x, screenWidth - layoutParams.width - END_PADDING));
                    layoutParams.y = Math.max(TOP_PADDING, Math.min(layoutParams.y, screenHeight - layoutParams.height - BOTTOM_PADDING));
                }
                // 更新窗口布局
                windowManager.updateViewLayout(floatingView, layoutParams);
                // 同步更新surface尺寸
                syncSurfaceSize();
                // 根据实际尺寸更新按钮大小（applyControlSizes内部已更新smallMode）
                applyControlSizes(isInSmallState);
                // 更新smallMode状态（用于后续判断）
                updateSmallState();
                String updateType = (x != null && y != null) ? "config" : "aspect ratio";
                LOG.info("[PIP][%s] Window %s updated: aspectRatio=%f, x=%d, y=%d, width=%d, height=%d",
                        logTag, updateType, aspectRatio, layoutParams.x, layoutParams.y, layoutParams.width, layoutParams.height);
            }
            catch (Exception e)
            {
                LOG.error("[PIP][%s] Error updating window config: %s", logTag, e.getMessage());
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Creates the handler and the hide runnable before anything can post to them, then hands this
     * service to the helper and reports it opened.
     */
    @Override
    public void onCreate()
    {
        LOG.info("[PIP][%s] onCreate", logTag);
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                hideControls();
            }
        };
        windowHelper = FloatingWindowHelper.getInstance();
        if (windowHelper != null)
        {
            windowHelper.setService(this);
            windowHelper.notifyOpened();
        }
    }

    /**
     * Unregisters the receiver and removes both pending callbacks so they cannot run after
     * destruction. Then it removes the overlay; removeView throws when the view is not attached,
     * which is logged.
     */
    @Override
    public void onDestroy()
    {
        LOG.info("[PIP][%s] onDestroy", logTag);
        super.onDestroy();
        unregisterStopReceiver();
        if (handler != null && hideRunnable != null)
        {
            handler.removeCallbacks(hideRunnable);
        }
        if (handler != null && retryRunnable != null)
        {
            handler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        if (floatingView != null)
        {
            try
            {
                windowManager.removeView(floatingView);
            }
            catch (Exception e)
            {
                LOG.error("[PIP][%s] Error removing view: %s", logTag, e.getMessage());
            }
        }
        windowHelper.closeAndReset();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Extras default to a 16:9 ratio and an offset of 300 px each way, which setupWindow
        // clamps.
        LOG.info("[PIP][%s] onStartCommand", logTag);
        if (intent == null)
        {
            // A sticky restart after the process died brings no intent and no player: stop.
            stopSelf();
            return START_NOT_STICKY;
        }
        int viewType = intent.getIntExtra("view_type", 0);
        boolean start_small = intent.getBooleanExtra("start_small", false);
        boolean remember_state = intent.getBooleanExtra("remember_state", false);
        setupWindow(
                intent.getFloatExtra("aspect_ratio", 1.7777778F),
                intent.getIntExtra("x_pos", 300),
                intent.getIntExtra("y_pos", 300),
                viewType, start_small, remember_state);
        // Hands the video view to the helper; it is null when the overlay permission was missing.
        windowHelper.setWindowView(videoView);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static accessors used for logging from the touch listener.
     */
    public static String getTag() {
        return logTag;
    }

    public static PipLogger getLogger() {
        return LOG;
    }

    // Inner class for broadcast receiver
    public class StopBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Acts only on the stop action, stopping the service and then unregistering this receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LOG.info("[PIP][%s] Received broadcast to stop PIP service", logTag);
            if ("com.volcengine.VolcApiEngine.pip.STOP_PIP_SERVICE".equals(intent.getAction()))
            {
                stopSelf();
                unregisterStopReceiver();
            }
        }
    }

    /**
     * Update smallMode based on current window size and apply control sizes if needed.
     */
    public final void updateSmallState() {
        // Called on every double-tap animation frame, it resizes the controls only in the frame
        // where the width crosses aspectWidth.
        if (aspectWidth > 0) {
            boolean wasSmall = smallMode;
            boolean isNowSmall = layoutParams.width < aspectWidth;
            if (isNowSmall != wasSmall) {
                applyControlSizes(isNowSmall);
            }
        }
    }

    /**
     * Calculate window dimensions for the aspect ratio and orientation.
     * Logic:
     * - Aspect ratio < 1: landscape device uses full height, portrait device uses half width
     * - Aspect ratio >= 1: landscape device uses half height, portrait device uses full width
     * - If the other dimension exceeds its limit, fit by that limit instead
     */
    public final int[] calculateWindowDimensions(float aspectRatio, int availableWidth, int availableHeight, boolean isPortrait) {
        LOG.info("[PIP][%s] calculateWindowDimensions: aspectRatio=%f, isPortrait=%b", logTag, aspectRatio, isPortrait);
        // Example: portrait with available 1040x2320 at 16:9 keeps width 1040 and gets height
        // 1040/1.7778 = 585. Landscape with available 2360x1000 halves the height to 500 and gets
        // width 888.
        int width = availableWidth;
        int height = availableHeight;
        if (aspectRatio < 1) {
            if (!isPortrait) {
                // 横屏设备：先尝试使用全高度
                int calculatedWidth = (int) (height * aspectRatio);
                if (calculatedWidth > width) {
                    // 宽度超出，使用全宽度
                    height = (int) (width / aspectRatio);
                } else {
                    width = calculatedWidth;
                }
            } else {
                // 竖屏设备：使用一半宽度
                width /= 2;
                // Example: ratio 0.5625 on available 1040x2320 gives width 520 and height 924,
                // which fits.
                int calculatedHeight = (int) (width / aspectRatio);
                if (calculatedHeight > height) {
                    // 高度超出，使用全高度
                    width = (int) (height * aspectRatio);
                } else {
                    height = calculatedHeight;
                }
            }
        } else {
            if (!isPortrait) {
                // 横屏设备：使用一半高度
                height /= 2;
                int calculatedWidth = (int) (height * aspectRatio);
                if (calculatedWidth > width) {
                    // 宽度超出，使用全宽度
                    height = (int) (width / aspectRatio);
                } else {
                    width = calculatedWidth;
                }
            } else {
                // 竖屏设备：先尝试使用全宽度
                int calculatedHeight = (int) (width / aspectRatio);
                if (calculatedHeight > height) {
                    // 高度超出，使用全高度
                    width = (int) (height * aspectRatio);
                } else {
                    height = calculatedHeight;
                }
            }
        }
        return new int[]{width, height};
    }

    /**
     * Margins in raw pixels, not scaled by density, kept between the window and the screen edges;
     * top and bottom are larger than the sides.
     */
    private static final int START_PADDING = 20;
    private static final int END_PADDING = 20;
    private static final int TOP_PADDING = 40;
    private static final int BOTTOM_PADDING = 40;
}
