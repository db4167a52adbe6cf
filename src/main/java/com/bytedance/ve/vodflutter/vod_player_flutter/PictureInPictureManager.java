/*
 * Singleton that moves a TTVideoEngine's video output between the app's own SurfaceView or
 * TextureView and a floating window run by FloatingWindowHelper. setupPlayer must be called first
 * to record the player, context, view kind and in-app view. startPictureInPicture then sizes the
 * config from the video dimensions, checks the overlay permission, sets mSwitchingToPip and opens
 * the window. The helper's listener callbacks attach the player to the floating view when it
 * appears, and attach it back to the in-app view when the window closes. While auto background
 * mode is on, lifecycle callbacks registered at start close the window whenever an activity of the
 * app resumes.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import pip.FloatingWindowListener;
import pip.PipConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoView;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;
import com.volcengine.VolcApiEngine.pip.FloatingWindowHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Picture-in-Picture manager for Videocloud VOD player
 * Handles floating window operations and view switching
 */
public class PictureInPictureManager {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "PipManager";

    /**
     * errCode value that onOpenFloatingWindowResult treats as a successful open; any other code
     * except 4 is passed to Listener.onError.
     */
    private static final int ERR_NO = 0;
    private static final int ERR_RETRY = 1;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static volatile PictureInPictureManager sInstance;

    /**
     * Taken once from the helper's own singleton in the constructor, so it is never null
     * afterwards.
     */
    private final FloatingWindowHelper mFloatingWindowHelper;

    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private FlutterVideoView mFlutterVideoView;
    private TTVideoEngine mPlayer;
    private Context mContext;
    private Listener mListener;
    /**
     * Either "SurfaceView" or "TextureView"; setupPlayer throws for anything else, and the close
     * callback picks its reattach path from this string.
     */
    private String mViewKind;

    // Auto background mode fields
    private Application mApplication;
    /**
     * Non-null only while registered, which lets registerActivityLifecycleCallbacks skip a second
     * registration.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private boolean mAutoBackgroundModeEnabled = false;
    /**
     * Set to true just before the window opens; cleared when the player has been attached to the
     * floating view, on close and on stop. onWindowViewUpdate ignores views while it is false, so
     * later view updates do not steal the surface.
     */
    private boolean mSwitchingToPip = false; // Track if we're in the middle of switching to PIP

    /**
     * Replaced as a whole by setupConfig, never changed in place; rotation and layout id are
     * carried over from the previous instance when only the aspect ratio changes.
     */
    private PipConfig mConfig;
    // The last surface made over a texture for the player; released when the next one replaces it.
    private Surface mTextureSurface;

    /**
     * Starts at a 16:9 aspect ratio, rotation 0 and layout id 0, then installs the helper
     * listener; setupPlayer installs it again later.
     */
    private PictureInPictureManager() {
        mConfig = new PipConfig(16f / 9f, 0, 0, 1, true, true);
        mFloatingWindowHelper = FloatingWindowHelper.getInstance();
        setupFloatingWindowListener();
    }

    /**
     * The whole method is synchronized, so two threads cannot both see null and create two
     * instances.
     */
    public static synchronized PictureInPictureManager getInstance() {
        if (sInstance == null) {
            sInstance = new PictureInPictureManager();
        }
        return sInstance;
    }

    /**
     * Returns early unless auto mode is on, a context was given by setupPlayer and no callbacks
     * are registered yet, so repeated starts never register twice.
     */
    private void registerActivityLifecycleCallbacks() {
        if (!mAutoBackgroundModeEnabled || mContext == null || mActivityLifecycleCallbacks != null) {
            return;
        }

        // Get the application context from the current context
        Context appContext = mContext.getApplicationContext();
        // Lifecycle callbacks can only be registered on an Application, so without one auto
        // background mode has no effect.
        if (!(appContext instanceof Application)) {
            TTVideoEngineLog.w(TAG, "Cannot register lifecycle callbacks: context is not an Application");
            return;
        }

        mApplication = (Application) appContext;

        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Not needed
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Not needed
            }

            // Fires for every activity of the app, so returning to any screen while the window
            // runs closes it through stopPictureInPicture.
            @Override
            public void onActivityResumed(Activity activity) {
                // App has returned to foreground
                if (mAutoBackgroundModeEnabled && mFloatingWindowHelper.isRunning()) {
                    TTVideoEngineLog.d(TAG, "Activity resumed, closing PiP window");
                    stopPictureInPicture();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Not needed
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Not needed
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Not needed
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Not needed
            }
        };

        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Runs 100 ms after the floating window closed. It gives up without retrying again if the
     * in-app texture is still missing, or on API 26 and up if it was released.
     */
    private void retryRestoreTextureViewSurface() {
        if (mPlayer == null || mTextureView == null) {
            return;
        }

        SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
        if (surfaceTexture == null) {
            TTVideoEngineLog.w(TAG, "SurfaceTexture still null after delay");
            return;
        }

        // SurfaceTexture.isReleased exists only from API 26, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= 26 && surfaceTexture.isReleased()) {
            TTVideoEngineLog.w(TAG, "SurfaceTexture still released after delay");
            return;
        }

        try {
            // forceDraw redraws the current frame, so a paused video shows a picture in the
            // restored view.
            setPlayerSurface(surfaceTexture);
            mPlayer.forceDraw();
            TTVideoEngineLog.d(TAG, "Successfully restored TextureView surface after delay");
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to restore surface after delay: " + e.getMessage());
        }
    }

    /**
     * Builds a new Surface over the texture and hands it to the player before releasing the
     * previous one, so the player never points at a released surface. On the first call previous
     * is null and nothing is released; after that each switch frees exactly the surface it
     * replaced.
     */
    private void setPlayerSurface(SurfaceTexture surfaceTexture) {
        Surface previous = mTextureSurface;
        mTextureSurface = new Surface(surfaceTexture);
        mPlayer.setSurface(mTextureSurface);
        if (previous != null) {
            previous.release();
        }
    }

    /**
     * Posts to the main looper with a 100 ms delay, giving the in-app TextureView time to have a
     * SurfaceTexture again after the floating window closes.
     */
    private void scheduleTextureViewRestore() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                retryRestoreTextureViewSurface();
            }
        }, 100);
    }

    private void setupFloatingWindowListener() {
        TTVideoEngineLog.d(TAG, "PIP:setupFloatingWindowListener");
        mFloatingWindowHelper.setListener(new FloatingWindowListener() {
            @Override
            public void onOpenFloatingWindowResult(int errCode, Map<String, Object> params) {
                // Code 4 reopens the window with the current mConfig; this happens before the
                // listener check, so the retry runs even when no listener is set.
                if (errCode == 4) {
                    // retry result
                    startPictureInPicture(mConfig);
                    return;
                }
                if (mListener == null) {
                    return;
                }
                if (ERR_NO == errCode) {
                    // open successfully
                    mListener.onStartPictureInPicture();
                    // Playback state 1 counts as playing here and in the other state updates of
                    // this class.
                    boolean playing = mPlayer.getPlaybackState() == 1;
                    if (mFloatingWindowHelper.isRunning()) {
                        mFloatingWindowHelper.setPlaying(playing);
                    }
                } else {
                    // open error
                    mListener.onError(errCode, params);
                }
            }

            @Override
            public void onCustomBtnClick(Context context, String btnName, Map<String, Object> btnParams) {
                if (mPlayer == null) {
                    return;
                }
                // Only the button names "play" and "pause" are handled; any other name is ignored.
                if ("play".equals(btnName)) {
                    // play
                    mPlayer.play();
                } else if ("pause".equals(btnName)) {
                    // pause
                    mPlayer.pause();
                }
            }

            // Output goes back to the in-app view: a SurfaceView is reattached at once through its
            // holder, while a TextureView is reattached after the 100 ms delay.
            @Override
            public void onCloseFloatingWindow(Map<String, Object> btnParams) {
                // Reset switching flag
                mSwitchingToPip = false;

                // Floating window closed, switch: texture -> surface
                if (mPlayer != null) {
                    if ("SurfaceView".equals(mViewKind) && mSurfaceView != null) {
                        mPlayer.setSurfaceHolder(mSurfaceView.getHolder());
                        mPlayer.forceDraw();
                    } else if (Objects.equals(mViewKind, "TextureView") && mTextureView != null) {
                        scheduleTextureViewRestore();
                    }
                }
                if (mListener != null) {
                    mListener.onStopPictureInPicture();
                }
            }

            @Override
            public void onWindowViewUpdate(View view) {
                // Only set surface when we're actually switching to PIP
                if (mSwitchingToPip && mPlayer != null && view != null) {
                    if (view instanceof TextureView) {
                        // Use TextureView
                        TextureView textureView = (TextureView) view;
                        TTVideoEngineLog.d(TAG, "Setting PIP TextureView to player");
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        if (surfaceTexture != null) {
                            setPlayerSurface(surfaceTexture);
                            mSwitchingToPip = false; // Reset the flag
                        } else {
                            // The floating TextureView has no texture yet, so the player is
                            // attached once one becomes available.
                            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                                @Override
                                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                    TTVideoEngineLog.d(TAG, "PIP TextureView surface available");
                                    // The flag is checked again because stop or close may have
                                    // cleared it before the texture arrived.
                                    if (mPlayer != null && mSwitchingToPip) {
                                        setPlayerSurface(surface);
                                        mSwitchingToPip = false; // Reset the flag
                                    }
                                }

                                @Override
                                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                    // Not used
                                }

                                @Override
                                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                    // Returning false tells the TextureView not to release the
                                    // SurfaceTexture itself when it is destroyed.
                                    return false;
                                }

                                @Override
                                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                    // Not used
                                }
                            });
                        }
                    } else if (view instanceof SurfaceView) {
                        // Use SurfaceView
                        SurfaceView surfaceView = (SurfaceView) view;
                        TTVideoEngineLog.d(TAG, "Setting PIP SurfaceView to player");
                        mPlayer.setSurfaceHolder(surfaceView.getHolder());
                        mSwitchingToPip = false; // Reset the flag
                    }
                }
            }

            @Override
            public void onFloatingWindowScale(Context context, boolean enlarged, int fromWidth, int fromHeight,
                                              int toWidth, int toHeight) {
                // State 2 is treated as paused; redrawing keeps the still frame visible at the
                // window's new size.
                if (mPlayer != null && mPlayer.getPlaybackState() == 2) {
                    // force draw on paused state
                    mPlayer.forceDraw();
                }
            }

            // The listener is told first, then playback is paused; the window itself is not
            // stopped here.
            @Override
            public void onClickFloatingWindowCloseBtn(Context context) {
                if (mListener != null) {
                    mListener.onClickPictureInPictureCloseBtn(context);
                }
                // pause when close
                if (mPlayer != null) {
                    mPlayer.pause();
                }
            }

            @Override
            public void onClickFloatingWindowRestoreBtn(Context context) {
                if (mListener != null) {
                    mListener.onClickPictureInPictureRestoreBtn(context);
                }
            }

            @Override
            public void onClickFloatingWindow(Context context) {
                if (mListener != null) {
                    mListener.onClickPictureInPicture();
                }
            }
        });
    }

    private void unregisterActivityLifecycleCallbacks() {
        if (mApplication != null && mActivityLifecycleCallbacks != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mActivityLifecycleCallbacks = null;
        }
    }

    /**
     * True while the helper reports its floating window as running.
     */
    public boolean isPictureInPictureActive() {
        return mFloatingWindowHelper.isRunning();
    }

    public boolean isPictureInPictureSupported() {
        return FloatingWindowHelper.isSupported();
    }

    /**
     * Check overlay permission and request if needed
     */
    public void requestOverlayPermission(Context context) {
        // Settings.canDrawOverlays requires API 23; the helper is asked to request the permission
        // only when it is missing.
        if (!Settings.canDrawOverlays(context)) {
            // Permission not granted, request it
            mFloatingWindowHelper.requestOverlayPermission(context);
        } else {
            // Permission already granted
            TTVideoEngineLog.d(TAG, "Overlay permission already granted");
        }
    }

    /**
     * Enable or disable auto background mode
     * When enabled, the PiP window is closed when an activity of the app resumes
     * @param enabled Whether to enable auto background mode
     */
    public void setAutoBackgroundMode(boolean enabled) {
        // Disabling unregisters the callbacks at once; enabling takes effect only at the next
        // startPictureInPicture, where registration happens.
        mAutoBackgroundModeEnabled = enabled;
        if (!enabled) {
            unregisterActivityLifecycleCallbacks();
        }
    }

    /**
     * Does nothing without a player. For 1280x720 the ratio is 1280/720 ≈ 1.778, and for 720x1280
     * it is 0.5625. A zero or negative dimension falls back to 16/9, which also avoids dividing by
     * zero.
     */
    public void setFloatingWindowSize() {
        if (mPlayer != null) {
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeight = mPlayer.getVideoHeight();

            // Validate video size and prevent division by zero
            float aspectRatio;
            if (videoWidth > 0 && videoHeight > 0) {
                aspectRatio = (float) videoWidth / (float) videoHeight;
                TTVideoEngineLog.d(TAG, "Video dimensions: " + videoWidth + "x" + videoHeight + ", aspect ratio: " + aspectRatio);
            } else {
                aspectRatio = 16f / 9f;
                TTVideoEngineLog.w(TAG, "Invalid video dimensions, using default aspect ratio");
            }
            setupConfig(aspectRatio, mConfig.rotation, mConfig.floatingViewLayoutId);
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * Builds a new PipConfig with the given values plus fixed fourth and sixth arguments; the
     * fifth argument is false here, unlike the true used by the constructor.
     */
    public void setupConfig(float aspectRatio, int rotation, int floatingViewLayoutId) {
        mConfig = new PipConfig(
                aspectRatio,
                rotation,
                floatingViewLayoutId,
                1,
                false,
                true);
    }

    /**
     * The fields are assigned before the view check, so when it throws IllegalArgumentException
     * the player, context and view kind are already stored.
     */
    public void setupPlayer(TTVideoEngine player,
                            Context context,
                            String viewKind,
                            FlutterVideoView flutterVideoView) {
        mPlayer = player;
        mContext = context;
        mViewKind = viewKind;
        mFlutterVideoView = flutterVideoView;

        // Get the video view from flutterVideoView
        View videoView = flutterVideoView != null ? flutterVideoView.getVideoView() : null;

        // Only one of the two view fields stays non-null, matching the view kind the close
        // callback checks.
        if ("SurfaceView".equals(viewKind) && videoView instanceof SurfaceView) {
            mSurfaceView = (SurfaceView) videoView;
            mTextureView = null;
        } else if ("TextureView".equals(viewKind) && videoView instanceof TextureView) {
            mTextureView = (TextureView) videoView;
            mSurfaceView = null;
        } else {
            TTVideoEngineLog.e(TAG, "Invalid view type: " + (videoView != null ? videoView.getClass().getSimpleName() : "null"));
            throw new IllegalArgumentException("Unsupported view type");
        }

        // Setup listener when player is set
        setupFloatingWindowListener();
    }

    /**
     * Refreshes the aspect ratio from the player's current video size before opening with mConfig.
     */
    public boolean startPictureInPicture() {
        setFloatingWindowSize();
        return startPictureInPicture(mConfig);
    }

    /**
     * Returns false with no player, or when overlay permission is missing, after requesting it.
     * Otherwise it returns true, either after reconnecting an already running window or after
     * opening a new one. The config argument is used only when opening; reconnecting uses
     * mConfig's aspect ratio.
     */
    public boolean startPictureInPicture(PipConfig config) {
        if (mPlayer == null) {
            TTVideoEngineLog.e(TAG, "Cannot start PIP: player is null");
            return false;
        }

        // Check if PIP is already running
        if (mFloatingWindowHelper.isRunning()) {
            TTVideoEngineLog.d(TAG, "PIP already active, reconnecting current player");

            // Reconnect the current player to the floating window
            View floatingView = mFloatingWindowHelper.getFloatingView();
            // Reconnecting does not go through mSwitchingToPip, so the player is attached to the
            // existing floating view directly.
            if (floatingView != null && mPlayer != null) {
                if (floatingView instanceof TextureView) {
                    TextureView textureView = (TextureView) floatingView;
                    TTVideoEngineLog.d(TAG, "Setting PIP TextureView to current player");
                    SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                    if (surfaceTexture != null) {
                        setPlayerSurface(surfaceTexture);
                        mPlayer.forceDraw();
                    } else {
                        // Unlike onWindowViewUpdate, this waiting listener attaches the player
                        // whenever a texture appears, with no switching flag to check.
                        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                TTVideoEngineLog.d(TAG, "PIP TextureView surface available");
                                if (mPlayer != null) {
                                    setPlayerSurface(surface);
                                    mPlayer.forceDraw();
                                }
                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                // Not used
                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                return false;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                // Not used
                            }
                        });
                    }
                } else if (floatingView instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) floatingView;
                    TTVideoEngineLog.d(TAG, "Setting PIP SurfaceView to current player");
                    mPlayer.setSurfaceHolder(surfaceView.getHolder());
                }

                // Update the floating window with current player state
                boolean playing = mPlayer.getPlaybackState() == 1;
                mFloatingWindowHelper.setPlaying(playing);
                mFloatingWindowHelper.updateAspectRatio(mConfig.aspectRatio);
            }

            return true;
        }

        // Start new PIP
        if (!Settings.canDrawOverlays(mContext)) {
            // Request overlay permission
            TTVideoEngineLog.d(TAG, "Requesting overlay permission");
            mFloatingWindowHelper.requestOverlayPermission(mContext);
            return false;
        }

        // Set the flag to indicate we're switching to PIP
        mSwitchingToPip = true;

        HashMap<String, Object> params = new HashMap<>();
        mFloatingWindowHelper.open(mContext, config, params);
        
        // Register lifecycle callbacks only when starting PIP
        registerActivityLifecycleCallbacks();

        return true;
    }

    /**
     * Stops the window only when it runs and a context is known. Reattaching the in-app view is
     * left to onCloseFloatingWindow; the switching flag and lifecycle callbacks are cleared either
     * way.
     */
    public void stopPictureInPicture() {
        TTVideoEngineLog.d(TAG, "Stopping picture-in-picture mode");

        if (mFloatingWindowHelper.isRunning()) {
            if (mContext != null) {
                mFloatingWindowHelper.stop(mContext);
            }
        }

        mSwitchingToPip = false;

        // Unregister lifecycle callbacks when stopping PIP
        unregisterActivityLifecycleCallbacks();
    }

    /**
     * Sends the play state and the current position and duration to a running window; it does
     * nothing when the window is not running.
     */
    public void updateFloatingWindowState() {
        if (mPlayer != null && mFloatingWindowHelper != null) {
            // Update the play state and progress
            if (mFloatingWindowHelper.isRunning()) {
                boolean playing = mPlayer.getPlaybackState() == 1;
                int playerDuration = mPlayer.getDuration();
                int playerCurrentPosition = mPlayer.getCurrentPlaybackTime();

                mFloatingWindowHelper.setPlaying(playing);
                mFloatingWindowHelper.setProgress(playerCurrentPosition, playerDuration);
            }
        }
    }

    /**
     * Update floating window video size and aspect ratio
     */
    public void updateFloatingWindowVideoSize() {
        updateVideoSize(mPlayer);
    }

    /**
     * The config is replaced only when both dimensions are positive, e.g. 1920x1080 gives 1.778.
     * Otherwise the config and the window are left as they were. Progress and aspect ratio are
     * pushed only while the window runs.
     */
    public void updateVideoSize(TTVideoEngine ttVideoEngine) {
        int videoFormatWidth = ttVideoEngine.getVideoWidth();
        int videoFormatHeight = ttVideoEngine.getVideoHeight();

        if (videoFormatWidth > 0 && videoFormatHeight > 0) {
            float aspectRatio = (float) videoFormatWidth / videoFormatHeight;
            setupConfig(aspectRatio, mConfig.rotation, mConfig.floatingViewLayoutId);

            int playerDuration = ttVideoEngine.getDuration();
            int playerCurrentPosition = ttVideoEngine.getCurrentPlaybackTime();

            // Update floating window if it's running
            if (mFloatingWindowHelper != null && mFloatingWindowHelper.isRunning()) {
                mFloatingWindowHelper.setProgress(playerCurrentPosition, playerDuration);
                mFloatingWindowHelper.updateAspectRatio(mConfig.aspectRatio);
            }
        } else {
            TTVideoEngineLog.w(TAG, "Invalid video dimensions, using default aspect ratio");
        }
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface Listener {
        default void onStartPictureInPicture() {
        }

        default void onError(int code, Map<String, Object> params) {
        }

        default void onStopPictureInPicture() {
        }

        default void onClickPictureInPictureRestoreBtn(Context context) {
        }

        default void onClickPictureInPictureCloseBtn(Context context) {
        }

        default void onClickPictureInPicture() {
        }
    }
}
