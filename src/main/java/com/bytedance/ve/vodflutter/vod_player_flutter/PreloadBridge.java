/*
 * Follows the same lifecycle as the other placeholder bridges: registerChannel reads the messenger
 * from the binding and stores the new channel statically, and onDetachedFromEngineStatic takes its
 * handler off.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter bridge on "com.vevideoengine.preload.methodchannel".
 * No method of it is known here, so every call answers notImplemented.
 */
public class PreloadBridge {
    private static final String METHOD_CHANNEL = "com.vevideoengine.preload.methodchannel";

    private static MethodChannel sMethodChannel;

    public static void registerChannel(FlutterPlugin.FlutterPluginBinding binding, Context context) {
        sMethodChannel = BridgeChannels.register(binding.getBinaryMessenger(), METHOD_CHANNEL);
    }

    public static void onDetachedFromEngineStatic() {
        // A second detach, or one made before registering, finds the field null and does nothing.
        sMethodChannel = BridgeChannels.release(sMethodChannel);
    }
}
