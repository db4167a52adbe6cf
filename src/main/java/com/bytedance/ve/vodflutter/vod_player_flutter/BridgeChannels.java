/*
 * Gives the placeholder bridges one pair of calls: register when the plugin attaches, release when
 * it detaches. Each bridge keeps the returned value in its static field.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Registers the method channels of the bridges whose methods are not known here (every call on
 * them answers notImplemented), and removes the bridges' channels on detach.
 */
final class BridgeChannels {
    private BridgeChannels() {}

    static MethodChannel register(BinaryMessenger messenger, String name) {
        MethodChannel channel = new MethodChannel(messenger, name);
        channel.setMethodCallHandler((call, result) -> result.notImplemented());
        return channel;
    }

    /** Returns null, for the caller's field. */
    static MethodChannel release(MethodChannel channel) {
        // Null-tolerant, so releasing a field that was never registered, or releasing it twice,
        // does nothing.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        return null;
    }
}
