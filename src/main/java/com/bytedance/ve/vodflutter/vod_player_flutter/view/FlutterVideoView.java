/*
 * Wraps one Android video surface as a Flutter platform view, choosing its kind once from the
 * creation arguments and giving the same view object to Flutter and to the player.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * The player's view inside Flutter: a SurfaceView when the creation arguments' "viewKind" is
 * "SurfaceView", else a TextureView.
 */
public class FlutterVideoView implements PlatformView {
    private final View mVideoView;

    public FlutterVideoView(Context context, int viewId, Map<String, Object> args) {
        // A null argument map counts like a missing key, so it also yields a TextureView.
        Object viewKind = args != null ? args.get("viewKind") : null;
        mVideoView = "SurfaceView".equals(viewKind) ? new SurfaceView(context) : new TextureView(context);
    }

    /**
     * Returns the very object getView returns, so the player and Flutter share one view.
     */
    public View getVideoView() {
        return mVideoView;
    }

    @Override
    public View getView() {
        return mVideoView;
    }

    @Override
    public void dispose() {
    }
}
