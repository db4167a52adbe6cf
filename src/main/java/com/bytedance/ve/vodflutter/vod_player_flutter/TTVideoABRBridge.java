/*
 * Bridges Flutter's adaptive-bitrate calls to the video engine's ABR startup strategy. A method
 * channel receives init, createConfig, initEngine, preloadSelect, removeConfigByHash and dispose,
 * and an event channel pushes each onResolutionSelected back to Flutter. Startup configs built
 * from Flutter maps are cached in a static map keyed by the config hash string. initEngine finds a
 * player's engine by its hash code, attaches a listener for that engine and hands the config to
 * TTVideoABRStrategy. All state is static and shared by one handler instance; init must come
 * before createConfig, initEngine and preloadSelect, and dispose or detach resets it.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.ve.vodflutter.vod_player_flutter.utils.SourceUtils;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.abr.TTVideoABRStartupConfig;
import com.ss.ttvideoengine.abr.TTVideoABRStrategy;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Flutter 侧 ABR（自适应码率）桥接类。
 * 通过 MethodChannel 与 Flutter 互相通信。
 */
public class TTVideoABRBridge implements MethodChannel.MethodCallHandler {
    private static final String TAG = "Flutter_TTVideoABRBridge";

    private static final String METHOD_CHANNEL = "com.vevideoengine.abr.methodchannel";
    private static final String EVENT_CHANNEL = "com.vevideoengine.abr.eventchannel";

    /**
     * The channels are static so the static detach hook can tear them down, and
     * invokeFlutterCallback checks sEventChannel for null to stop sending after detach.
     */
    private static MethodChannel sMethodChannel;
    private static SampleEventChannel sEventChannel;
    /**
     * Gate for createConfig, initEngine and preloadSelect. It is set only by init and cleared by
     * dispose and by detach, while removeConfigByHash works regardless of it.
     */
    private static boolean sIsInitialized = false;
    private static Context sContext;

    // 配置缓存：key 为 config_hash，value 是配置对象
    private static final Map<String, ConfigHolder> sConfigMapByHash =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * 根据 hash 获取 config
     */
    public static TTVideoABRStartupConfig getConfigByHash(String configHash) {
        // Lookup is by String equality, so a hash passed as a different String instance still
        // finds the entry. A null result means no config was stored or it was removed.
        ConfigHolder holder = sConfigMapByHash.get(configHash);
        return holder != null ? holder.config : null;
    }

    /**
     * 注册 MethodChannel
     */
    public static void registerChannel(BinaryMessenger messenger, Context context,
                                       FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity.
        sContext = context.getApplicationContext();
        sMethodChannel = new MethodChannel(messenger, METHOD_CHANNEL);
        // One handler instance serves every call; it has no fields of its own, so all state lives
        // in the statics above.
        TTVideoABRBridge bridge = new TTVideoABRBridge();
        sMethodChannel.setMethodCallHandler(bridge);
        sEventChannel = new SampleEventChannel(flutterPluginBinding, EVENT_CHANNEL);
        TTVideoEngineLog.d(TAG, "ABR Bridge registered");
    }

    /**
     * 插件卸载时调用
     */
    public static void onDetachedFromEngineStatic() {
        // Clearing the handler stops further calls reaching the bridge. The config cache is left
        // as it is, and only dispose empties it.
        if (sMethodChannel != null) {
            sMethodChannel.setMethodCallHandler(null);
            sMethodChannel = null;
        }
        if (sEventChannel != null) {
            sEventChannel.destroy();
            sEventChannel = null;
        }
        // After a detach, Flutter must call init again before it can create configs or attach
        // engines.
        sIsInitialized = false;
        TTVideoEngineLog.d(TAG, "ABR Bridge detached");
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        TTVideoEngineLog.d(TAG, "onMethodCall: " + call.method);

        // Unknown method names answer notImplemented, which the Flutter side receives as a
        // MissingPluginException.
        switch (call.method) {
            case "init":
                handleInit(result);
                break;
            case "createConfig":
                handleCreateConfig(call, result);
                break;
            case "initEngine":
                handleInitEngine(call, result);
                break;
            case "preloadSelect":
                handlePreloadSelect(call, result);
                break;
            case "removeConfigByHash":
                handleRemoveConfigByHash(call, result);
                break;
            case "dispose":
                handleDispose(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void handleInit(MethodChannel.Result result) {
        try {
            // Repeated init calls are harmless: the flag is set once and every call replies
            // success(null).
            if (!sIsInitialized) {
                sIsInitialized = true;
                TTVideoEngineLog.d(TAG, "ABR initialized successfully");
            }
            result.success(null);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to initialize ABR: " + e.getMessage());
            result.error("INIT_ERROR", "Failed to initialize ABR", e.getMessage());
        }
    }

    private void handleCreateConfig(MethodCall call, MethodChannel.Result result) {
        try {
            if (!sIsInitialized) {
                result.error("NOT_INITIALIZED", "ABR not initialized. Call init() first.", null);
                return;
            }

            // Arguments arrive as a map. A non-map payload or a non-map "config" value throws
            // ClassCastException, which ends in CREATE_CONFIG_ERROR.
            HashMap<String, Object> args = (HashMap) call.arguments;
            HashMap<String, Object> configData = (HashMap<String, Object>) args.get("config");
            Object configHashObj = args.get("configHash");
            // The hash may arrive as any type and is normalised with String.valueOf. An Integer 42
            // and a String "42" both become key "42", the same form removeConfigByHash builds.
            String configHash = configHashObj != null ? String.valueOf(configHashObj) : null;

            if (configData == null) {
                result.error("INVALID_ARGUMENT", "config is required", null);
                return;
            }

            // The config is built before the hash is checked, so a request with a config but no
            // hash still gets INVALID_ARGUMENT, only later.
            TTVideoABRStartupConfig startupConfig = createStartupConfig(configData);
            if (startupConfig == null) {
                result.error("CONFIG_ERROR", "Failed to create config", null);
                return;
            }

            // 通过 hash 保存配置引用
            if (configHash != null && !configHash.isEmpty()) {
                ConfigHolder holder = new ConfigHolder(startupConfig, configHash);
                // A second createConfig with the same hash replaces the earlier holder. The holder
                // keeps the very String it is keyed by, so the WeakHashMap key stays strongly
                // reachable and the entry lasts until removeConfigByHash or dispose takes it out.
                sConfigMapByHash.put(configHash, holder);
                TTVideoEngineLog.d(TAG, "Config created with hash: " + configHash);
            } else {
                result.error("INVALID_ARGUMENT", "configHash is required", null);
                return;
            }

            result.success(null);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to create config: " + e.getMessage());
            result.error("CREATE_CONFIG_ERROR", "Failed to create config", e.getMessage());
        }
    }

    private void handleInitEngine(MethodCall call, MethodChannel.Result result) {
        try {
            if (!sIsInitialized) {
                result.error("NOT_INITIALIZED", "ABR not initialized. Call init() first.", null);
                return;
            }

            HashMap<String, Object> args = (HashMap) call.arguments;
            // playerHashCode must arrive as an Integer; a Long from the channel throws
            // ClassCastException and ends in INIT_ENGINE_ERROR.
            Integer playerHashCode = (Integer) args.get("playerHashCode");
            HashMap<String, Object> configData = (HashMap<String, Object>) args.get("config");
            Object configHashObj = args.get("configHash");
            String configHash = configHashObj != null ? String.valueOf(configHashObj) : null;

            TTVideoEngineLog.d(TAG, "handleInitEngine - playerHashCode: " + playerHashCode + ", configHash: " + configHash);

            // configData is not checked here, because it is only needed when no holder is cached
            // under this hash.
            if (playerHashCode == null || configHash == null) {
                result.error("INVALID_ARGUMENT", "playerHashCode or configHash is required", null);
                return;
            }

            // 根据 hashCode 查找引擎
            TTVideoEngine engine = TTVideoEngineBridge.EngineParams.findEngineByHashCode(playerHashCode);
            // The engine must already be registered with TTVideoEngineBridge under the same hash
            // code that the Flutter player sent.
            if (engine == null) {
                result.error("ENGINE_NOT_FOUND",
                        "TTVideoEngine not found for hashCode: " + playerHashCode, null);
                return;
            }

            // 获取或创建 config
            TTVideoABRStartupConfig config;
            // A cached config takes precedence, so configData in this call is ignored once
            // createConfig has run for this hash. Otherwise the config is built here and cached
            // under the hash.
            ConfigHolder holder = sConfigMapByHash.get(configHash);
            if (holder != null) {
                config = holder.config;
            } else {
                // With no cached holder and a null configData, createStartupConfig returns null,
                // so initEngine is skipped and the call still replies success.
                config = createStartupConfig(configData);
                if (config != null) {
                    holder = new ConfigHolder(config, configHash);
                    sConfigMapByHash.put(configHash, holder);
                }
            }

            if (config != null) {
                // The listener captures this call's configHash and playerHashCode, so each event
                // is tagged with the player whose engine produced it.
                TTVideoABRStartupConfig.TTVideoABRStartupResolutionListener listener =
                        new TTVideoABRStartupConfig.TTVideoABRStartupResolutionListener() {
                    @Override
                    public void onResolutionSelected(@NonNull IVideoModel videoModel,
                                                     @NonNull Resolution resolution) {
                        TTVideoEngineLog.d(TAG,
                                "onResolutionSelected - vid: " + videoModel.getVideoRefStr(2) +
                                ", resolution: " + resolution.toString(0));
                        invokeFlutterCallback(videoModel, resolution, configHash, playerHashCode);
                    }
                };

                // Example: engines 101 and 202 both call with hash "7". For 101, holder.listener
                // is null, so the shared config gets 101's listener. For 202 it is already set, so
                // 202 receives a copy whose listener reports 202.
                if (holder != null && holder.listener == null) {
                    holder.setListener(listener);
                } else if (holder != null) {
                    // An earlier initEngine with the same hash holds the shared config's listener,
                    // so this engine gets its own copy, and its events carry its own player code.
                    config = holder.copyWithListener(listener);
                } else {
                    config.mListener = listener;
                }

                TTVideoABRStrategy.initEngine(engine, config);
                TTVideoEngineLog.d(TAG, "Engine ABR config set for hashCode: " + playerHashCode);
            }

            result.success(null);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to init engine ABR: " + e.getMessage());
            result.error("INIT_ENGINE_ERROR", "Failed to init engine ABR", e.getMessage());
        }
    }

    private void handlePreloadSelect(MethodCall call, MethodChannel.Result result) {
        try {
            if (!sIsInitialized) {
                result.error("NOT_INITIALIZED", "ABR not initialized. Call init() first.", null);
                return;
            }

            HashMap<String, Object> args = (HashMap) call.arguments;
            // No conversion happens here: the reply is the "defaultResolution" integer from the
            // request, or null when that key is absent. A missing "config" map throws and yields
            // PRELOAD_SELECT_ERROR.
            HashMap<String, Object> configObj = (HashMap<String, Object>) args.get("config");
            Integer resInt = (Integer) configObj.get("defaultResolution");

            TTVideoEngineLog.d(TAG, "Preload select resolution: " + resInt);

            result.success(resInt);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to preload select: " + e.getMessage());
            result.error("PRELOAD_SELECT_ERROR", "Failed to preload select", e.getMessage());
        }
    }

    private void handleRemoveConfigByHash(MethodCall call, MethodChannel.Result result) {
        try {
            // The hash arrives as a bare Integer and is turned into its decimal string, so 42
            // becomes "42" and matches keys that createConfig stored from an Integer. A null
            // argument does nothing and still succeeds.
            Integer configHashInt = (Integer) call.arguments;
            if (configHashInt != null) {
                String configHash = String.valueOf(configHashInt);
                ConfigHolder holder = sConfigMapByHash.remove(configHash);
                if (holder != null) {
                    // release clears the listener fields on the shared config and on every copy
                    // handed out for this hash.
                    holder.release();
                }
                TTVideoEngineLog.d(TAG, "Config removed by hash: " + configHash);
            }
            result.success(null);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to remove config by hash: " + e.getMessage());
            result.error("REMOVE_CONFIG_ERROR", "Failed to remove config by hash", e.getMessage());
        }
    }

    private void handleDispose(MethodChannel.Result result) {
        try {
            // The flag is cleared first, so later calls that need init fail with NOT_INITIALIZED
            // until init is called again.
            sIsInitialized = false;

            // 释放所有配置
            List<ConfigHolder> holders = new ArrayList<>(sConfigMapByHash.values());
            // The holders are copied out through the synchronized values view, which takes the
            // snapshot under the map's lock. They are released from that copy before the map is
            // cleared.
            for (ConfigHolder holder : holders) {
                if (holder != null) {
                    holder.release();
                }
            }
            sConfigMapByHash.clear();

            TTVideoEngineLog.d(TAG, "ABR disposed");
            result.success(null);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to dispose ABR: " + e.getMessage());
            result.error("DISPOSE_ERROR", "Failed to dispose ABR", e.getMessage());
        }
    }

    /**
     * 调用 Flutter 端回调
     */
    private void invokeFlutterCallback(@NonNull IVideoModel videoModel, @NonNull Resolution resolution,
                                       String configHash, Integer playerHashCode) {
        // After detach the event channel is null, so any selection arriving then is logged and
        // dropped.
        if (sEventChannel == null) {
            TTVideoEngineLog.w(TAG, "EventChannel is null, cannot invoke Flutter callback");
            return;
        }

        try {
            HashMap<String, Object> videoModelData = new HashMap<>();
            // The payload carries vid, duration, the supported resolutions, the selected
            // resolution, configHash and playerHashCode. Any exception while building it is logged
            // by the outer catch, and no event is sent.
            videoModelData.put("vid", videoModel.getVideoRefStr(2));
            videoModelData.put("duration", videoModel.getVideoInfo(resolution).mVideoDuration);

            List<Integer> supportedResolutions = new ArrayList<>();
            // Entries with a null VideoInfo or resolution are skipped. A resolution that fails to
            // convert is left out on its own, without dropping the whole list.
            if (videoModel.getVideoInfoList() != null) {
                for (VideoInfo videoInfo : videoModel.getVideoInfoList()) {
                    if (videoInfo != null && videoInfo.getResolution() != null) {
                        try {
                            supportedResolutions.add(SourceUtils.resolution2Int(videoInfo.getResolution()));
                        } catch (Exception e) {
                            TTVideoEngineLog.w(TAG, "Failed to convert resolution: " + e.getMessage());
                        }
                    }
                }
            }
            videoModelData.put("supportedResolutions", supportedResolutions);

            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("event", "onResolutionSelected");
            eventData.put("videoModel", videoModelData);
            eventData.put("configHash", configHash);
            eventData.put("playerHashCode", playerHashCode);

            try {
                // The selected resolution goes through the same resolution2Int mapping as the
                // supported list, and falls back to Resolution.getIndex() if that conversion
                // throws.
                int resIndex = SourceUtils.resolution2Int(resolution);
                eventData.put("resolution", resIndex);
            } catch (Exception e) {
                TTVideoEngineLog.e(TAG, "Failed to convert resolution to int: " + e.getMessage());
                eventData.put("resolution", resolution.getIndex());
            }

            sEventChannel.sendEventToStream(eventData);

            TTVideoEngineLog.d(TAG, "Sent event to Flutter: onResolutionSelected with configHash: " + configHash);
        } catch (Exception e) {
            TTVideoEngineLog.e(TAG, "Failed to send event to Flutter: " + e.getMessage());
        }
    }

    /**
     * 从 Flutter 创建配置对象
     */
    public TTVideoABRStartupConfig createStartupConfig(HashMap<String, Object> configData) {
        // Every key is optional: an absent key or a null value leaves the field as the new
        // TTVideoABRStartupConfig set it. A value that is not an Integer throws ClassCastException
        // to the caller.
        if (configData == null) {
            return null;
        }

        TTVideoABRStartupConfig config = new TTVideoABRStartupConfig();

        if (configData.containsKey("screenWidth")) {
            Integer screenWidth = (Integer) configData.get("screenWidth");
            if (screenWidth != null) {
                config.screenWidth = screenWidth;
            }
        }

        if (configData.containsKey("screenHeight")) {
            Integer screenHeight = (Integer) configData.get("screenHeight");
            if (screenHeight != null) {
                config.screenHeight = screenHeight;
            }
        }

        if (configData.containsKey("defaultResolution")) {
            Integer resIndex = (Integer) configData.get("defaultResolution");
            if (resIndex != null) {
                try {
                    // Only IllegalArgumentException from int2Resolution is caught, and then this
                    // field falls back to Resolution.High. In the same way, wifiMaxResolution
                    // falls back to ExtremelyHigh and mobileMaxResolution to SuperHigh.
                    config.defaultResolution = SourceUtils.int2Resolution(resIndex);
                } catch (IllegalArgumentException e) {
                    TTVideoEngineLog.w(TAG, "Invalid defaultResolution: " + resIndex);
                    config.defaultResolution = Resolution.High;
                }
            }
        }

        if (configData.containsKey("wifiMaxResolution")) {
            Integer resIndex = (Integer) configData.get("wifiMaxResolution");
            if (resIndex != null) {
                try {
                    config.wifiMaxResolution = SourceUtils.int2Resolution(resIndex);
                } catch (IllegalArgumentException e) {
                    TTVideoEngineLog.w(TAG, "Invalid wifiMaxResolution: " + resIndex);
                    config.wifiMaxResolution = Resolution.ExtremelyHigh;
                }
            }
        }

        if (configData.containsKey("mobileMaxResolution")) {
            Integer resIndex = (Integer) configData.get("mobileMaxResolution");
            if (resIndex != null) {
                try {
                    config.mobileMaxResolution = SourceUtils.int2Resolution(resIndex);
                } catch (IllegalArgumentException e) {
                    TTVideoEngineLog.w(TAG, "Invalid mobileMaxResolution: " + resIndex);
                    config.mobileMaxResolution = Resolution.SuperHigh;
                }
            }
        }

        if (configData.containsKey("userSelectedResolution")) {
            Integer resIndex = (Integer) configData.get("userSelectedResolution");
            if (resIndex != null) {
                try {
                    config.userSelectedResolution = SourceUtils.int2Resolution(resIndex);
                } catch (IllegalArgumentException e) {
                    TTVideoEngineLog.w(TAG, "Invalid userSelectedResolution: " + resIndex);
                    // Unlike the other resolution fields, an invalid user choice falls back to
                    // null rather than to a fixed resolution.
                    config.userSelectedResolution = null;
                }
            }
        }

        if (configData.containsKey("displayWidth")) {
            Integer displayWidth = (Integer) configData.get("displayWidth");
            if (displayWidth != null) {
                config.displayWidth = displayWidth;
            }
        }

        if (configData.containsKey("displayHeight")) {
            Integer displayHeight = (Integer) configData.get("displayHeight");
            if (displayHeight != null) {
                config.displayHeight = displayHeight;
            }
        }

        return config;
    }

    /**
     * 配置持有者
     */
    public static class ConfigHolder {
        /**
         * config is the shared config handed to the first engine. listener is that engine's
         * listener and stays null until setListener, which is how handleInitEngine tells a first
         * engine from a later one.
         */
        TTVideoABRStartupConfig config;
        String configHash;
        TTVideoABRStartupConfig.TTVideoABRStartupResolutionListener listener;
        // Copies of config given to later engines with the same hash, each with its own listener.
        final List<TTVideoABRStartupConfig> copies = new ArrayList<>();

        public ConfigHolder(TTVideoABRStartupConfig config, String configHash) {
            this.config = config;
            this.configHash = configHash;
        }

        /**
         * Only the listeners, of the config and of its copies, are cleared; the config stays
         * usable. Calling this again does nothing more.
         */
        public void release() {
            if (config != null) {
                config.mListener = null;
            }
            for (TTVideoABRStartupConfig copy : copies) {
                copy.mListener = null;
            }
            listener = null;
        }

        /**
         * A copy of the config for one more engine, with that engine's listener. release() clears
         * the copy's listener too.
         */
        public TTVideoABRStartupConfig copyWithListener(
                TTVideoABRStartupConfig.TTVideoABRStartupResolutionListener listener) {
            // The screen, display and four resolution fields are copied from the shared config.
            // Each copy is remembered in copies so that release can reach it.
            TTVideoABRStartupConfig copy = new TTVideoABRStartupConfig();
            copy.screenWidth = config.screenWidth;
            copy.screenHeight = config.screenHeight;
            copy.displayWidth = config.displayWidth;
            copy.displayHeight = config.displayHeight;
            copy.defaultResolution = config.defaultResolution;
            copy.wifiMaxResolution = config.wifiMaxResolution;
            copy.mobileMaxResolution = config.mobileMaxResolution;
            copy.userSelectedResolution = config.userSelectedResolution;
            copy.mListener = listener;
            copies.add(copy);
            return copy;
        }

        /**
         * Setting holder.listener is what sends later initEngine calls with this hash onto the
         * copy path.
         */
        public void setListener(TTVideoABRStartupConfig.TTVideoABRStartupResolutionListener listener) {
            this.listener = listener;
            if (config != null) {
                config.mListener = listener;
            }
        }
    }
}
