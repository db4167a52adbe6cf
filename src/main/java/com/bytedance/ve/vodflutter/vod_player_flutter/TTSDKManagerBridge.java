/*
 * Registered straight from a BinaryMessenger; its only state is the static channel, live between
 * registerChannel and onDetachedFromEngineStatic and null otherwise.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter bridge on "com.vevideoengine.sdkmanager.methodchannel".
 * No method of it is known here, so every call answers notImplemented.
 */
public class TTSDKManagerBridge {
    private static final String METHOD_CHANNEL = "com.vevideoengine.sdkmanager.methodchannel";

    private static MethodChannel sMethodChannel;

    public static void registerChannel(BinaryMessenger messenger, Context context) {
        sMethodChannel = BridgeChannels.register(messenger, METHOD_CHANNEL);
    }

    public static void onDetachedFromEngineStatic() {
        // Clears the handler through BridgeChannels, which tolerates a null field.
        sMethodChannel = BridgeChannels.release(sMethodChannel);
    }
}
