/*
 * Takes the BinaryMessenger itself rather than the plugin binding, and otherwise keeps one static
 * channel from register to detach.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter bridge on "com.vevideoengine.strategy.methodchannel".
 * No method of it is known here, so every call answers notImplemented.
 */
public class StrategyBridge {
    private static final String METHOD_CHANNEL = "com.vevideoengine.strategy.methodchannel";

    private static MethodChannel sMethodChannel;

    public static void registerChannel(BinaryMessenger messenger, Context context) {
        sMethodChannel = BridgeChannels.register(messenger, METHOD_CHANNEL);
    }

    public static void onDetachedFromEngineStatic() {
        // The field is null afterwards, so calling this again does nothing.
        sMethodChannel = BridgeChannels.release(sMethodChannel);
    }
}
