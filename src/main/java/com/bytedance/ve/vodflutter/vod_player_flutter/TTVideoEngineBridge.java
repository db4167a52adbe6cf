/*
 * Keeps every engine that create makes in a static map keyed by hashCode, and answers that code to
 * Dart as the handle. registerChannel must run first, since it sets the context that create uses.
 * Detaching removes the handler, then releases and clears every engine, so codes from an earlier
 * attachment no longer resolve.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter bridge for the player engines. "create" makes an engine and answers its hashCode, the
 * playerHashCode by which the other bridges find it; any other method answers notImplemented.
 */
public class TTVideoEngineBridge implements MethodChannel.MethodCallHandler {
    private static final String TAG = "Flutter_TTVideoEngineBridge";

    private static final String METHOD_CHANNEL = "com.vevideoengine.engine.methodchannel";

    private static MethodChannel sMethodChannel;
    private static Context sContext;

    public static void registerChannel(FlutterPlugin.FlutterPluginBinding binding, Context context) {
        // The application context, so the static field never keeps an activity alive.
        sContext = context.getApplicationContext();
        sMethodChannel = new MethodChannel(binding.getBinaryMessenger(), METHOD_CHANNEL);
        sMethodChannel.setMethodCallHandler(new TTVideoEngineBridge());
    }

    /**
     * Removes the channel, and releases and forgets every engine that this bridge made.
     */
    public static void onDetachedFromEngineStatic() {
        sMethodChannel = BridgeChannels.release(sMethodChannel);
        // Runs after the handler is removed, so no create can add an engine while the engines are
        // being released.
        EngineParams.releaseAll();
        TTVideoEngineLog.d(TAG, "Engine Bridge detached");
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "create":
                TTVideoEngine engine = new TTVideoEngine(sContext);
                result.success(EngineParams.put(engine));
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * The engines that this bridge made, by their hashCode.
     */
    public static class EngineParams {
        /**
         * Keys are Object.hashCode values, which need not be unique; putting an engine whose code
         * is already a key replaces the earlier entry.
         */
        private static final Map<Integer, TTVideoEngine> sEngines = new HashMap<>();

        /**
         * All three methods lock the EngineParams class, so puts, lookups and the release loop
         * never interleave.
         */
        static synchronized int put(TTVideoEngine engine) {
            int hashCode = engine.hashCode();
            sEngines.put(hashCode, engine);
            return hashCode;
        }

        public static synchronized TTVideoEngine findEngineByHashCode(int hashCode) {
            // Null for a code that was never put or was cleared by releaseAll.
            return sEngines.get(hashCode);
        }

        static synchronized void releaseAll() {
            for (TTVideoEngine engine : sEngines.values()) {
                engine.release();
            }
            sEngines.clear();
        }
    }
}
