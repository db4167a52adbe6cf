package com.volcengine.VolcApiEngine.pip;

import Q4.FloatingWindowCallback;
import Q4.FloatingWindowConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.safedk.android.utils.Logger;

import logging.PipLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for managing the floating window service, its saved state and listener callbacks.
 */
public class FloatingWindowHelper {
    
    public static final PipLogger LOG = PipLogger.getInstance();

    /**
     * Must stay volatile: without it, double-checked locking in getInstance() could hand another
     * thread a partly constructed instance.
     */
    public static volatile FloatingWindowHelper instance;

    /** Extra parameters passed back in the open result and close callbacks */
    public Map extras;

    /** Current floating window configuration */
    public FloatingWindowConfig config;
    
    /** Floating window service instance */
    public FloatingWindowService service;
    
    /** Event listener for callbacks */
    public FloatingWindowCallback listener;
    
    /** Flag indicating if service is running */
    public boolean running = false;
    

    /**
     * The constructor is public, but AssistantActivity reads the listener through getInstance(), so
     * a helper made with new is not the one it sees.
     */
    public FloatingWindowHelper() {
        LOG.info("[PIP][%s] Created FloatingWindowHelper singleton instance",
                "FloatingWindowHelper");
    }
    
    /**
     * Gets the singleton instance of FloatingWindowHelper using thread-safe double-check locking.
     * Uses volatile keyword and synchronized block to ensure thread safety and performance.
     * 
     * @return The singleton instance of FloatingWindowHelper
     */
    public static FloatingWindowHelper getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowHelper.class) {
                if (instance == null) {
                    instance = new FloatingWindowHelper();
                }
            }
        }
        return instance;
    }
    
    /**
     * Checks if floating window functionality is supported on this device.
     * 
     * @return true if supported, false otherwise
     */
    public static boolean isSupported() {
        // Returns true unconditionally; no device or API level check is made.
        return true;
    }

    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is silently ignored after logging, with no exception and no callback.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
    
    /**
     * Stops the floating window service.
     * 
     * @param ctx Context for stopping service
     */
    public void stop(Context ctx) {
        // Does nothing unless open reached startService, since running is only set to true there.
        if (!running) {
            return;
        }
        
        // Save window state if remember state is enabled
        if (config != null && config.rememberState && service != null) {
            // Saving must come before stopService, because saveWindowState reads the live state
            // from the service instance.
            saveWindowState(ctx);
        }
        
        // Stop floating window service
        Intent serviceIntent = new Intent(ctx, FloatingWindowService.class);
        ctx.stopService(serviceIntent);

        // Only running is reset here; config, extras and service keep their values until
        // closeAndReset clears them.
        running = false;
    }
    
    /**
     * Gets the current floating view instance.
     * 
     * @return Floating view instance, or null if not available
     */
    public View getFloatingView() {
        FloatingWindowService service = getService();
        if (service != null) {
            return service.getVideoView();
        }
        return null;
    }
    
    /**
     * Gets the event listener for callbacks.
     * 
     * @return Event listener instance, or null if not set
     */
    public FloatingWindowCallback getListener() {
        return listener;
    }
    
    /**
     * Gets the floating window service instance.
     * 
     * @return Floating window service, or null if not running
     */
    public final FloatingWindowService getService() {
        return service;
    }
    
    /**
     * Checks if the new configuration is different from the current configuration.
     * 
     * @param newConfig The new configuration to compare
     * @return true if configurations are different, false otherwise
     */
    public final boolean isConfigChanged(FloatingWindowConfig newConfig) {
        // A null on either side counts as changed, so open passes a null config on to
        // updateConfig, which rejects it and yields result 2.
        if (config == null || newConfig == null) {
            return true;
        }
        
        // Compare all configuration fields
        if (Math.abs(config.aspectRatio - newConfig.aspectRatio) > 0.001f) {
            return true;
        }
        
        if (config.x != newConfig.x) {
            return true;
        }
        
        if (config.y != newConfig.y) {
            return true;
        }
        
        if (config.viewType != newConfig.viewType) {
            return true;
        }
        
        if (config.startSmall != newConfig.startSmall) {
            return true;
        }
        
        if (config.rememberState != newConfig.rememberState) {
            return true;
        }
        
        // All fields are the same, no change detected
        return false;
    }
    
    /**
     * Checks if the floating window service is currently running.
     * 
     * @return true if service is running, false otherwise
     */
    public boolean isRunning() {
        return running;
    }
    
    
    /**
     * Notifies the listener that the floating window has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void notifyWindowClicked(Context ctx) {
        if (listener != null) {
            listener.onClickFloatingWindow(ctx);
        }
    }
    
    /**
     * Notifies the listener that the close button has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void notifyCloseClicked(Context ctx) {
        if (listener != null) {
            listener.onClickFloatingWindowCloseBtn(ctx);
        }
    }
    
    /**
     * Notifies the listener that the restore button has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void notifyRestoreClicked(Context ctx) {
        if (listener != null) {
            listener.onClickFloatingWindowRestoreBtn(ctx);
        }
    }
    
    /**
     * Notifies the listener that the window has been scaled.
     * 
     * @param ctx Context for accessing system services
     * @param enlarged true if the window grew, false if it shrank
     * @param fromWidth Window width before the scale
     * @param fromHeight Window height before the scale
     * @param toWidth Window width after the scale
     * @param toHeight Window height after the scale
     */
    public void notifyScaled(Context ctx, boolean enlarged, int fromWidth, int fromHeight,
                             int toWidth, int toHeight) {
        if (listener != null) {
            listener.onFloatingWindowScale(ctx, enlarged, fromWidth, fromHeight, toWidth, toHeight);
        }
    }
    
    /**
     * Notifies the listener that the window has been opened successfully.
     */
    public void notifyOpened() {
        if (listener != null) {
            // Reports result 0 with the extras stored by the last successful open or update.
            listener.onOpenFloatingWindowResult(0, extras);
        }
    }
    
    /**
     * Closes the window and resets all state to default values.
     */
    public void closeAndReset() {
        // Call closed callback
        if (listener != null) {
            // The callback receives the extras before they are cleared, so this order matters.
            listener.onCloseFloatingWindow(extras);
        }
        config = null;
        extras = null;
        running = false;
        service = null;
    }
    
    /**
     * Opens floating window with configuration and callback.
     * Can be called multiple times to update configuration dynamically.
     * 
     * @param ctx Context for accessing system services
     * @param config Configuration for floating window display
     * @param extras Extra parameters, returned in the open result and close callbacks
     */
    public void open(Context ctx, FloatingWindowConfig config, Map extras) {
        // If already running, check if config is different and update if needed
        if (running) {
            if (isConfigChanged(config)) {
                // The update runs even without a listener; only the result callback is skipped.
                boolean updated = updateConfig(config);
                if (listener != null) {
                    if (updated) {
                        // Extras are replaced only on a successful update; on failure the earlier
                        // extras stay for later callbacks.
                        this.extras = extras;
                        listener.onOpenFloatingWindowResult(0, extras);
                    } else {
                        // Sent when updateConfig returns false: invalid config, service not yet
                        // set, or an exception from the service.
                        listener.onOpenFloatingWindowResult(2, extras);
                    }
                }
                return;
            } else {
                if (listener != null) {
                    // An unchanged configuration while running reports 3 and changes nothing.
                    listener.onOpenFloatingWindowResult(3, extras);
                }
                return;
            }
        }

        // Validate context and aspect ratio
        if (ctx == null || config.aspectRatio <= 0) {
            if (listener != null) {
                listener.onOpenFloatingWindowResult(2, extras);
            }
            return;
        }

        // Stored before the permission check, so they survive an early return. running stays
        // false, so the next call takes the full path again.
        this.config = config;
        this.extras = extras;

        if (this.config.rememberState) {
            // restoreWindowState writes the saved position and startSmall into this same object,
            // which is also the caller's config, before the extras below are built.
            restoreWindowState(ctx, this.config);
        }

        // Check overlay permission
        if (!Settings.canDrawOverlays(ctx)) {
            if (listener != null && listener.onRequestOverlayPermission()) {
                // The service is not started here. After permission is granted, open must be
                // called again to open the window.
                requestOverlayPermission(ctx);
            } else {
                if (listener != null) {
                    listener.onOpenFloatingWindowResult(2, extras);
                }
            }
            return;
        }

        // Create intent for floating window service with configuration parameters
        Intent serviceIntent = new Intent(ctx, FloatingWindowService.class);
        serviceIntent.putExtra("aspect_ratio", this.config.aspectRatio);
        serviceIntent.putExtra("x_pos", this.config.x);
        serviceIntent.putExtra("y_pos", this.config.y);
        serviceIntent.putExtra("view_type", this.config.viewType);
        serviceIntent.putExtra("start_small", this.config.startSmall);
        serviceIntent.putExtra("remember_state", this.config.rememberState);

        ctx.startService(serviceIntent);

        // Set right after startService, before setService has set the service, so updateConfig
        // and updateAspectRatio return false until the service is non-null.
        running = true;
    }

    /**
     * Request overlay permission.
     * 
     * @param ctx Context for accessing system services
     */
    public void requestOverlayPermission(Context ctx) {
        // A null context reports result 2 with an error entry in a new map instead of the stored
        // extras.
        if (ctx == null) {
            LOG.error("[PIP][%s] Context is null, cannot request overlay permission.", "FloatingWindowHelper");
            
            // Notify user that permission check failed due to null context
            if (listener != null) {
                Map errorParams = new HashMap<>();
                errorParams.put("error", "Context is null.");
                listener.onOpenFloatingWindowResult(2, errorParams);
            }
            return;
        }
        
        // Check overlay permission
        if (!Settings.canDrawOverlays(ctx)) {

            try {
                Intent permissionIntent = new Intent(ctx, AssistantActivity.class);
                if (!(ctx instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivityWithLog(ctx, permissionIntent);
            } catch (Exception e) {

                LOG.error("[PIP][%s] Could not open overlay settings: %s",
                        "FloatingWindowHelper", e.getMessage());


                if (listener != null) {
                    Map errorParams = new HashMap<>();
                    errorParams.put("error", "Could not open overlay settings: " + e.getMessage());
                    // A launch failure reports 1, unlike the null-context path above, which
                    // reports 2.
                    listener.onOpenFloatingWindowResult(1, errorParams);
                }

            }
        } else {
            if (listener != null) {
                // The log line and result 4 are only produced when a listener is set.
                LOG.info("[PIP][%s] Overlay permission already granted.", "FloatingWindowHelper");
                listener.onOpenFloatingWindowResult(4, null);
            }
        }
    }

    /**
     * Restore saved floating window state from SharedPreferences.
     * Restores position and startSmall setting from the previous session
     * if a valid saved state exists.
     * 
     * @param ctx Context
     * @param config Configuration to update with saved state
     */
    public final void restoreWindowState(Context ctx, FloatingWindowConfig config) {
        SharedPreferences prefs = ctx.getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
        
        // Defaults of -1 mark missing keys. The check below also rejects a saved negative x or y,
        // so such a position is never restored.
        int savedX = prefs.getInt("saved_x", -1);
        int savedY = prefs.getInt("saved_y", -1);
        int savedWidth = prefs.getInt("saved_width", -1);
        int savedHeight = prefs.getInt("saved_height", -1);
        float savedAspectRatio = prefs.getFloat("saved_aspect_ratio", -1.0f);
        // saveWindowState stores its state[5] == 1 flag under this key.
        boolean savedStartSmall = prefs.getBoolean("saved_start_small", false);
        
        // Validate saved state
        if (savedX < 0 || savedY < 0 || savedWidth <= 0 || savedHeight <= 0 || savedAspectRatio <= 0) {
            LOG.info("[PIP][%s] No saved window state found, using config values",
                    "FloatingWindowHelper");
            return;
        }
        
        LOG.info("[PIP][%s] Restoring window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                "FloatingWindowHelper", savedX, savedY, savedWidth, savedHeight, savedAspectRatio, savedStartSmall);
        
        // Only position and startSmall are applied; the saved width, height and aspect ratio are
        // just validated and logged.
        config.x = savedX;
        config.y = savedY;

        
        config.startSmall = savedStartSmall;
        
        // Both branches only log, so the outcome is the same either way.
        if (Math.abs(savedAspectRatio - config.aspectRatio) > 0.001f) {
            // Aspect ratio changed
            LOG.info("[PIP][%s] Aspect ratio changed from %f to %f, restoring position and startSmall",
                    "FloatingWindowHelper", savedAspectRatio, config.aspectRatio);
        } else {
            // Aspect ratio is the same
            LOG.info("[PIP][%s] Restoring position, size, and startSmall: x=%d, y=%d, startSmall=%b",
                    "FloatingWindowHelper", savedX, savedY, savedStartSmall);
        }
    }
    
    /**
     * Save current floating window state to SharedPreferences
     * Saves position, size, aspect ratio, and current maximized/minimized state
     * 
     * @param ctx Context
     */
    public final void saveWindowState(Context ctx) {
        if (service == null) {
            return;
        }
        
        // Get current window state from service
        int[] state = service.getWindowState();
        // Expected layout: x, y, width, height, aspect ratio as float bits, and 1 for small.
        // Shorter arrays save nothing.
        if (state == null || state.length < 6) {
            return;
        }
        
        int x = state[0];
        int y = state[1];
        int width = state[2];
        int height = state[3];
        // Convert float bits back to float
        float aspectRatio = Float.intBitsToFloat(state[4]);
        
        // state[5] is the service's startSmall flag (1 while the window is small), saved as is
        boolean startSmall = state[5] == 1;
        
        SharedPreferences prefs = ctx.getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saved_x", x);
        editor.putInt("saved_y", y);
        editor.putInt("saved_width", width);
        editor.putInt("saved_height", height);
        editor.putFloat("saved_aspect_ratio", aspectRatio);
        editor.putBoolean("saved_start_small", startSmall);
        // apply writes to disk asynchronously, so this call does not block.
        editor.apply();
        
        LOG.info("[PIP][%s] Saved window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                "FloatingWindowHelper", x, y, width, height, aspectRatio, startSmall);
    }
    
    /**
     * Sets the event listener for callbacks.
     * 
     * @param listener Event listener instance
     */
    public void setListener(FloatingWindowCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets the floating window service instance.
     * 
     * @param service Floating window service instance
     */
    public void setService(FloatingWindowService service) {
        // This is how the service becomes non-null; getFloatingView, updateAspectRatio,
        // updateConfig, setPlaying and setProgress all depend on it.
        this.service = service;
    }
    
    /**
     * Passes a new floating window view to the listener.
     * 
     * @param newView The new view to set
     */
    public void setWindowView(View newView) {
        if (listener != null) {
            LOG.info("[PIP][%s] setWindowView",
                    "FloatingWindowHelper");
            listener.onWindowViewUpdate(newView);
        }
    }
    
    /**
     * Notifies the listener that a custom button has been clicked.
     * 
     * @param ctx Context for accessing system services
     * @param id Custom button ID
     * @param extras Extra parameters
     */
    public void notifyCustomButtonClicked(Context ctx, String id, Map extras) {
        if (listener != null) {
            listener.onCustomBtnClick(ctx, id, extras);
        }
    }
    
    /**
     * Updates the floating window aspect ratio dynamically.
     * 
     * @param aspectRatio New aspect ratio value (width/height)
     * @return true if update was successful, false otherwise
     */
    public boolean updateAspectRatio(float aspectRatio) {
        // Validate parameter
        if (aspectRatio <= 0) {
            LOG.error("[PIP][%s] updateConfig: Invalid aspect ratio: %f", "FloatingWindowHelper", aspectRatio);
            return false;
        }
        
        // Check if service is running
        if (!running || service == null) {
            LOG.error("[PIP][%s] updateConfig: Floating window is not running",
                    "FloatingWindowHelper");
            return false;
        }
        
        try {
            // Update config
            if (config != null) {
                // config changes before the service call, so it keeps the new ratio even if the
                // service throws and false is returned.
                config.aspectRatio = aspectRatio;
            }
            
            // Update service window size
            service.updateAspectRatio(aspectRatio);
            
            LOG.info("[PIP][%s] Aspect ratio updated successfully: aspectRatio=%f",
                    "FloatingWindowHelper", aspectRatio);
            return true;
            
        } catch (Exception ex) {
            LOG.error("[PIP][%s] Error updating aspect ratio: %s",
                    "FloatingWindowHelper", ex.getMessage());
            return false;
        }
    }
    
    /**
     * Updates the floating window configuration dynamically.
     * 
     * @param config New configuration for floating window
     * @return true if update was successful, false otherwise
     */
    public boolean updateConfig(FloatingWindowConfig config) {
        // Validate parameters
        if (config == null || config.aspectRatio <= 0) {
            LOG.error("[PIP][%s] updateConfig: Invalid config parameters",
                    "FloatingWindowHelper");
            return false;
        }
        
        // Check if service is running
        if (!running || service == null) {
            LOG.error("[PIP][%s] updateConfig: Floating window is not running",
                    "FloatingWindowHelper");
            return false;
        }
        
        try {
            // Update config
            this.config = config;
            
            // Update service window size and position
            service.updateWindowSize(config.aspectRatio, config.x, config.y);
            
            LOG.info("[PIP][%s] Config updated successfully: aspectRatio=%f, x=%d, y=%d",
                    "FloatingWindowHelper", config.aspectRatio, config.x, config.y);
            return true;
            
        } catch (Exception ex) {
            LOG.error("[PIP][%s] Error updating config: %s",
                    "FloatingWindowHelper", ex.getMessage());
            return false;
        }
    }
    
    /**
     * Passes the given flag to the floating window service, if present.
     * 
     * @param playing flag forwarded to the service
     */
    public void setPlaying(boolean playing) {
        FloatingWindowService service = getService();
        if (service != null) {
            service.setPlaying(playing);
        }
    }
    
    /**
     * Passes the given progress values to the floating window service, if present.
     * 
     * @param progress Current progress
     * @param total Total value
     */
    public void setProgress(int progress, int total) {
        FloatingWindowService service = getService();
        if (service != null) {
            service.setProgress(progress, total);
        }
    }
    
    /**
     * Transparent activity for requesting overlay permission.
     * This activity redirects user to overlay permission settings and returns result via callback.
     */
    public static class AssistantActivity extends Activity {
        
        public FloatingWindowCallback listener;
        
        /** Request code for overlay permission */
        private static final int REQUEST_CODE = 1001;

        public static void startActivityForResultWithLog(Activity activity, Intent intent, int requestCode) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
            if (intent == null) {
                return;
            }

            activity.startActivityForResult(intent, requestCode);
        }
        
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // requestCode and resultCode are not checked. The outcome depends only on
            // canDrawOverlays after the user returns, giving 2 or 4.
            super.onActivityResult(requestCode, resultCode, data);
            
            // User returned from settings page
            if (!android.provider.Settings.canDrawOverlays(this)) {
                // Permission not granted
                if (listener != null) {
                    listener.onOpenFloatingWindowResult(2, null);
                }
            } else {
                // Permission granted
                if (listener != null) {
                    listener.onOpenFloatingWindowResult(4, null);
                }
            }
            
            // Close activity
            finish();
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Get listener from FloatingWindowHelper
            FloatingWindowHelper helper = FloatingWindowHelper.getInstance();
            // The listener is captured once here; one set later through setListener is not used
            // by this activity.
            listener = helper.getListener();
            
            // Open overlay permission settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResultWithLog(this, intent, REQUEST_CODE);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(android.net.Uri.parse("package:" + getPackageName()));
                startActivityForResultWithLog(this, intent, REQUEST_CODE);
            }
        }
    }
}
