package com.volcengine.VolcApiEngine.pip;

import Q4.l_2;
import Q4.m_2;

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
    
    public static final PipLogger f = PipLogger.getInstance();

    /**
     * Must stay volatile: without it, double-checked locking in d() could hand another thread a
     * partly constructed instance.
     */
    public static volatile FloatingWindowHelper g;

    /** Extra parameters passed back in the open result and close callbacks */
    public Map c;

    /** Current floating window configuration */
    public l_2 b;
    
    /** Floating window service instance */
    public FloatingWindowService e;
    
    /** Event listener for callbacks */
    public m_2 a;
    
    /** Flag indicating if service is running */
    public boolean d = false;
    

    /**
     * The constructor is public, but AssistantActivity reads the listener through d(), so a helper
     * made with new is not the one it sees.
     */
    public FloatingWindowHelper() {
        f.info("[PIP][%s] Created FloatingWindowHelper singleton instance",
                "FloatingWindowHelper");
    }
    
    /**
     * Gets the singleton instance of FloatingWindowHelper using thread-safe double-check locking.
     * Uses volatile keyword and synchronized block to ensure thread safety and performance.
     * 
     * @return The singleton instance of FloatingWindowHelper
     */
    public static FloatingWindowHelper d() {
        if (g == null) {
            synchronized (FloatingWindowHelper.class) {
                if (g == null) {
                    g = new FloatingWindowHelper();
                }
            }
        }
        return g;
    }
    
    /**
     * Checks if floating window functionality is supported on this device.
     * 
     * @return true if supported, false otherwise
     */
    public static boolean h() {
        // Returns true unconditionally; no device or API level check is made.
        return true;
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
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
    public void a(Context ctx) {
        // Does nothing unless o reached startService, since d is only set to true there.
        if (!d) {
            return;
        }
        
        // Save window state if remember state is enabled
        if (b != null && b.f && e != null) {
            // Saving must come before stopService, because r reads the live state from service
            // instance e.
            r(ctx);
        }
        
        // Stop floating window service
        Intent serviceIntent = new Intent(ctx, FloatingWindowService.class);
        ctx.stopService(serviceIntent);

        // Only d is reset here; b, c and e keep their values until n clears them.
        d = false;
    }
    
    /**
     * Gets the current floating view instance.
     * 
     * @return Floating view instance, or null if not available
     */
    public View b() {
        FloatingWindowService service = e();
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
    public m_2 c() {
        return a;
    }
    
    /**
     * Gets the floating window service instance.
     * 
     * @return Floating window service, or null if not running
     */
    public final FloatingWindowService e() {
        return e;
    }
    
    /**
     * Checks if the new configuration is different from the current configuration.
     * 
     * @param newConfig The new configuration to compare
     * @return true if configurations are different, false otherwise
     */
    public final boolean f(l_2 newConfig) {
        // A null on either side counts as changed, so o passes a null config on to x, which
        // rejects it and yields result 2.
        if (b == null || newConfig == null) {
            return true;
        }
        
        // Compare all configuration fields
        if (Math.abs(b.a - newConfig.a) > 0.001f) {
            return true;
        }
        
        if (b.b != newConfig.b) {
            return true;
        }
        
        if (b.c != newConfig.c) {
            return true;
        }
        
        if (b.d != newConfig.d) {
            return true;
        }
        
        if (b.e != newConfig.e) {
            return true;
        }
        
        if (b.f != newConfig.f) {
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
    public boolean g() {
        return d;
    }
    
    
    /**
     * Notifies the listener that the floating window has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void i(Context ctx) {
        if (a != null) {
            a.onClickFloatingWindow(ctx);
        }
    }
    
    /**
     * Notifies the listener that the close button has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void j(Context ctx) {
        if (a != null) {
            a.onClickFloatingWindowCloseBtn(ctx);
        }
    }
    
    /**
     * Notifies the listener that the restore button has been clicked.
     * 
     * @param ctx Context for accessing system services
     */
    public void k(Context ctx) {
        if (a != null) {
            a.onClickFloatingWindowRestoreBtn(ctx);
        }
    }
    
    /**
     * Notifies the listener that the window has been scaled.
     * 
     * @param ctx Context for accessing system services
     * @param isMaximized true if window is maximized, false if minimized
     * @param width Current window width
     * @param height Current window height
     * @param x Current window X position
     * @param y Current window Y position
     */
    public void l(Context ctx, boolean isMaximized, int width, int height, int x, int y) {
        if (a != null) {
            a.onFloatingWindowScale(ctx, isMaximized, width, height, x, y);
        }
    }
    
    /**
     * Notifies the listener that the window has been opened successfully.
     */
    public void m() {
        if (a != null) {
            // Reports result 0 with the extras stored by the last successful open or update.
            a.onOpenFloatingWindowResult(0, c);
        }
    }
    
    /**
     * Closes the window and resets all state to default values.
     */
    public void n() {
        // Call closed callback
        if (a != null) {
            // The callback receives the extras before they are cleared, so this order matters.
            a.onCloseFloatingWindow(c);
        }
        b = null;
        c = null;
        d = false;
        e = null;
    }
    
    /**
     * Opens floating window with configuration and callback.
     * Can be called multiple times to update configuration dynamically.
     * 
     * @param ctx Context for accessing system services
     * @param config Configuration for floating window display
     * @param extras Extra parameters, returned in the open result and close callbacks
     */
    public void o(Context ctx, l_2 config, Map extras) {
        // If already running, check if config is different and update if needed
        if (d) {
            if (f(config)) {
                // The update runs even without a listener; only the result callback is skipped.
                boolean updated = x(config);
                if (a != null) {
                    if (updated) {
                        // Extras are replaced only on a successful update; on failure the earlier
                        // extras stay for later callbacks.
                        this.c = extras;
                        a.onOpenFloatingWindowResult(0, extras);
                    } else {
                        // Sent when x returns false: invalid config, service not yet set, or an
                        // exception from the service.
                        a.onOpenFloatingWindowResult(2, extras);
                    }
                }
                return;
            } else {
                if (a != null) {
                    // An unchanged configuration while running reports 3 and changes nothing.
                    a.onOpenFloatingWindowResult(3, extras);
                }
                return;
            }
        }

        // Validate context and aspect ratio
        if (ctx == null || config.a <= 0) {
            if (a != null) {
                a.onOpenFloatingWindowResult(2, extras);
            }
            return;
        }

        // Stored before the permission check, so they survive an early return. d stays false, so
        // the next call takes the full path again.
        this.b = config;
        this.c = extras;

        if (this.b.f) {
            // q writes the saved position and startSmall into this same object, which is also the
            // caller's config, before the extras below are built.
            q(ctx, this.b);
        }

        // Check overlay permission
        if (!Settings.canDrawOverlays(ctx)) {
            if (a != null && a.onRequestOverlayPermission()) {
                // The service is not started here. After permission is granted, o must be called
                // again to open the window.
                p(ctx);
            } else {
                if (a != null) {
                    a.onOpenFloatingWindowResult(2, extras);
                }
            }
            return;
        }

        // Create intent for floating window service with configuration parameters
        Intent serviceIntent = new Intent(ctx, FloatingWindowService.class);
        serviceIntent.putExtra("aspect_ratio", this.b.a);
        serviceIntent.putExtra("x_pos", this.b.b);
        serviceIntent.putExtra("y_pos", this.b.c);
        serviceIntent.putExtra("view_type", this.b.d);
        serviceIntent.putExtra("start_small", this.b.e);
        serviceIntent.putExtra("remember_state", this.b.f);

        ctx.startService(serviceIntent);

        // Set right after startService, before t has set e, so x and w return false until e is
        // non-null.
        d = true;
    }

    /**
     * Request overlay permission.
     * 
     * @param ctx Context for accessing system services
     */
    public void p(Context ctx) {
        // A null context reports result 2 with an error entry in a new map instead of the stored
        // extras.
        if (ctx == null) {
            f.error("[PIP][%s] Context is null, cannot request overlay permission.", "FloatingWindowHelper");
            
            // Notify user that permission check failed due to null context
            if (a != null) {
                Map errorParams = new HashMap<>();
                errorParams.put("error", "Context is null.");
                a.onOpenFloatingWindowResult(2, errorParams);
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
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(ctx, permissionIntent);
            } catch (Exception e) {

                f.error("[PIP][%s] Could not open overlay settings: %s",
                        "FloatingWindowHelper", e.getMessage());


                if (a != null) {
                    Map errorParams = new HashMap<>();
                    errorParams.put("error", "Could not open overlay settings: " + e.getMessage());
                    // A launch failure reports 1, unlike the null-context path above, which
                    // reports 2.
                    a.onOpenFloatingWindowResult(1, errorParams);
                }

            }
        } else {
            if (a != null) {
                // The log line and result 4 are only produced when a listener is set.
                f.info("[PIP][%s] Overlay permission already granted.", "FloatingWindowHelper");
                a.onOpenFloatingWindowResult(4, null);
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
    public final void q(Context ctx, l_2 config) {
        SharedPreferences prefs = ctx.getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
        
        // Defaults of -1 mark missing keys. The check below also rejects a saved negative x or y,
        // so such a position is never restored.
        int savedX = prefs.getInt("saved_x", -1);
        int savedY = prefs.getInt("saved_y", -1);
        int savedWidth = prefs.getInt("saved_width", -1);
        int savedHeight = prefs.getInt("saved_height", -1);
        float savedAspectRatio = prefs.getFloat("saved_aspect_ratio", -1.0f);
        // r stores its state[5] == 1 flag under this key.
        boolean savedStartSmall = prefs.getBoolean("saved_start_small", false);
        
        // Validate saved state
        if (savedX < 0 || savedY < 0 || savedWidth <= 0 || savedHeight <= 0 || savedAspectRatio <= 0) {
            f.info("[PIP][%s] No saved window state found, using config values",
                    "FloatingWindowHelper");
            return;
        }
        
        f.info("[PIP][%s] Restoring window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                "FloatingWindowHelper", savedX, savedY, savedWidth, savedHeight, savedAspectRatio, savedStartSmall);
        
        // Only position and startSmall are applied; the saved width, height and aspect ratio are
        // just validated and logged.
        config.b = savedX;
        config.c = savedY;

        
        config.e = savedStartSmall;
        
        // Both branches only log, so the outcome is the same either way.
        if (Math.abs(savedAspectRatio - config.a) > 0.001f) {
            // Aspect ratio changed
            f.info("[PIP][%s] Aspect ratio changed from %f to %f, restoring position and startSmall",
                    "FloatingWindowHelper", savedAspectRatio, config.a);
        } else {
            // Aspect ratio is the same
            f.info("[PIP][%s] Restoring position, size, and startSmall: x=%d, y=%d, startSmall=%b",
                    "FloatingWindowHelper", savedX, savedY, savedStartSmall);
        }
    }
    
    /**
     * Save current floating window state to SharedPreferences
     * Saves position, size, aspect ratio, and current maximized/minimized state
     * 
     * @param ctx Context
     */
    public final void r(Context ctx) {
        if (e == null) {
            return;
        }
        
        // Get current window state from service
        int[] state = e.getWindowState();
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
        boolean isMaximize = state[5] == 1;
        
        SharedPreferences prefs = ctx.getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saved_x", x);
        editor.putInt("saved_y", y);
        editor.putInt("saved_width", width);
        editor.putInt("saved_height", height);
        editor.putFloat("saved_aspect_ratio", aspectRatio);
        editor.putBoolean("saved_start_small", isMaximize);
        // apply writes to disk asynchronously, so this call does not block.
        editor.apply();
        
        f.info("[PIP][%s] Saved window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                "FloatingWindowHelper", x, y, width, height, aspectRatio, isMaximize);
    }
    
    /**
     * Sets the event listener for callbacks.
     * 
     * @param listener Event listener instance
     */
    public void s(m_2 listener) {
        this.a = listener;
    }

    /**
     * Sets the floating window service instance.
     * 
     * @param service Floating window service instance
     */
    public void t(FloatingWindowService service) {
        // This is how e becomes non-null; b, w, x, y and z all depend on it.
        this.e = service;
    }
    
    /**
     * Passes a new floating window view to the listener.
     * 
     * @param newView The new view to set
     */
    public void u(View newView) {
        if (a != null) {
            f.info("[PIP][%s] setWindowView",
                    "FloatingWindowHelper");
            a.onWindowViewUpdate(newView);
        }
    }
    
    /**
     * Notifies the listener that a custom button has been clicked.
     * 
     * @param ctx Context for accessing system services
     * @param id Custom button ID
     * @param extras Extra parameters
     */
    public void v(Context ctx, String id, Map extras) {
        if (a != null) {
            a.onCustomBtnClick(ctx, id, extras);
        }
    }
    
    /**
     * Updates the floating window aspect ratio dynamically.
     * 
     * @param aspectRatio New aspect ratio value (width/height)
     * @return true if update was successful, false otherwise
     */
    public boolean w(float aspectRatio) {
        // Validate parameter
        if (aspectRatio <= 0) {
            f.error("[PIP][%s] updateConfig: Invalid aspect ratio: %f", "FloatingWindowHelper", aspectRatio);
            return false;
        }
        
        // Check if service is running
        if (!d || e == null) {
            f.error("[PIP][%s] updateConfig: Floating window is not running",
                    "FloatingWindowHelper");
            return false;
        }
        
        try {
            // Update config
            if (b != null) {
                // b changes before the service call, so it keeps the new ratio even if Z throws
                // and false is returned.
                b.a = aspectRatio;
            }
            
            // Update service window size
            e.updateAspectRatio(aspectRatio);
            
            f.info("[PIP][%s] Aspect ratio updated successfully: aspectRatio=%f",
                    "FloatingWindowHelper", aspectRatio);
            return true;
            
        } catch (Exception ex) {
            f.error("[PIP][%s] Error updating aspect ratio: %s",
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
    public boolean x(l_2 config) {
        // Validate parameters
        if (config == null || config.a <= 0) {
            f.error("[PIP][%s] updateConfig: Invalid config parameters",
                    "FloatingWindowHelper");
            return false;
        }
        
        // Check if service is running
        if (!d || e == null) {
            f.error("[PIP][%s] updateConfig: Floating window is not running",
                    "FloatingWindowHelper");
            return false;
        }
        
        try {
            // Update config
            this.b = config;
            
            // Update service window size and position
            e.updateWindowSize(config.a, config.b, config.c);
            
            f.info("[PIP][%s] Config updated successfully: aspectRatio=%f, x=%d, y=%d",
                    "FloatingWindowHelper", config.a, config.b, config.c);
            return true;
            
        } catch (Exception ex) {
            f.error("[PIP][%s] Error updating config: %s",
                    "FloatingWindowHelper", ex.getMessage());
            return false;
        }
    }
    
    /**
     * Passes the given flag to the floating window service, if present.
     * 
     * @param touchable flag forwarded to the service
     */
    public void y(boolean touchable) {
        FloatingWindowService service = e();
        if (service != null) {
            service.setPlaying(touchable);
        }
    }
    
    /**
     * Passes the given progress values to the floating window service, if present.
     * 
     * @param progress Current progress
     * @param total Total value
     */
    public void z(int progress, int total) {
        FloatingWindowService service = e();
        if (service != null) {
            service.setProgress(progress, total);
        }
    }
    
    /**
     * Transparent activity for requesting overlay permission.
     * This activity redirects user to overlay permission settings and returns result via callback.
     */
    public static class AssistantActivity extends Activity {
        
        public m_2 a;
        
        /** Request code for overlay permission */
        private static final int REQUEST_CODE = 1001;

        public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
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
                if (a != null) {
                    a.onOpenFloatingWindowResult(2, null);
                }
            } else {
                // Permission granted
                if (a != null) {
                    a.onOpenFloatingWindowResult(4, null);
                }
            }
            
            // Close activity
            finish();
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Get listener from FloatingWindowHelper
            FloatingWindowHelper helper = FloatingWindowHelper.d();
            // The listener is captured once here; one set later through s is not used by this
            // activity.
            a = helper.c();
            
            // Open overlay permission settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(this, intent, REQUEST_CODE);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(android.net.Uri.parse("package:" + getPackageName()));
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(this, intent, REQUEST_CODE);
            }
        }
    }
}
