/*
 * Registers one factory per plugin binding under a fixed view type string, and turns each creation
 * request for that type into a new FlutterVideoView whose kind follows the request's arguments.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter.view;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes the FlutterVideoViews that Flutter embeds, under the view type VIEW_TYPE.
 */
public class FlutterVideoViewFactory extends PlatformViewFactory {
    public static final String VIEW_TYPE = "com.vevideoengine.videoview";

    public static void register(FlutterPlugin.FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new FlutterVideoViewFactory());
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        // A null argument passes the cast and yields a TextureView; a non-Map argument throws
        // ClassCastException here.
        return new FlutterVideoView(context, viewId, (Map<String, Object>) args);
    }
}
