/*
 * Attaches the plugin to a hand-built binding, then uses that same BinaryMessenger to call the
 * plugin's channels as Dart code would. The engine channel makes a TTVideoEngine, and the ABR
 * channel is called both in and out of order, with one argument map reused between calls. The
 * example then plays the engine's part by firing the ABR resolution listener, builds a video view
 * through the registered factory, and detaches the plugin.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoView;
import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoViewFactory;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example: the Flutter engine's part, calling the plugin's channels as Dart would. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerFlutterExample {
    private static final String ABR = "com.vevideoengine.abr.methodchannel";

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        BinaryMessenger messenger = new BinaryMessenger();
        PlatformViewRegistry registry = new PlatformViewRegistry();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger, registry);
        VodPlayerFlutterPlugin plugin = new VodPlayerFlutterPlugin();
        plugin.onAttachedToEngine(binding);
        // Subscribed before any ABR call, so events emitted later in the run are printed.
        messenger.listen("com.vevideoengine.abr.eventchannel", null, event -> System.out.println("event: " + event));

        // Answered with the new engine's hashCode from EngineParams.put; that number becomes the
        // playerHashCode passed to the ABR calls and the key used to find the engine again.
        Object hashCode = messenger.invokeMethod("com.vevideoengine.engine.methodchannel", "create", null).value;
        System.out.println("create -> " + hashCode);
        // Called ahead of init, to show the answer that the ABR channel gives to a call made out
        // of order.
        System.out.println("createConfig before init -> " + messenger.invokeMethod(ABR, "createConfig", new HashMap<>()));
        System.out.println("init -> " + messenger.invokeMethod(ABR, "init", null));
        HashMap<String, Object> config = new HashMap<>();
        config.put("defaultResolution", 2);
        HashMap<String, Object> args = new HashMap<>();
        args.put("config", config);
        args.put("configHash", 42);
        // The same args map is mutated and resent below, so later calls also carry config and
        // configHash 42.
        System.out.println("createConfig -> " + messenger.invokeMethod(ABR, "createConfig", args));
        args.put("playerHashCode", hashCode);
        System.out.println("initEngine -> " + messenger.invokeMethod(ABR, "initEngine", args));
        // EngineParams holds only the engine made by create, so a lookup by -1 finds nothing
        // unless that engine's hashCode happens to be -1.
        args.put("playerHashCode", -1);
        System.out.println("initEngine, unknown engine -> " + messenger.invokeMethod(ABR, "initEngine", args));
        System.out.println("preloadSelect -> " + messenger.invokeMethod(ABR, "preloadSelect", args));

        // The video SDK's part: the engine's ABR picks a resolution.
        TTVideoEngine engine = TTVideoEngineBridge.EngineParams.findEngineByHashCode((Integer) hashCode);
        List<VideoInfo> infos = Arrays.asList(new VideoInfo(Resolution.High, 60f), new VideoInfo(Resolution.SuperHigh, 60f));
        // Invokes the listener kept in the engine's ABR startup config directly; the model reports
        // vid-42 and answers the SuperHigh entry for any resolution asked.
        engine.getABRStartupConfig().mListener.onResolutionSelected(new IVideoModel() {
            public String getVideoRefStr(int key) {
                return "vid-42";
            }

            public VideoInfo getVideoInfo(Resolution resolution) {
                return infos.get(1);
            }

            public List<VideoInfo> getVideoInfoList() {
                return infos;
            }
        }, Resolution.SuperHigh);
        // Runs what was posted to the main looper, where SampleEventChannel delivers its events,
        // so anything the listener call posted there arrives now.
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, Object> viewArgs = new HashMap<>();
        viewArgs.put("viewKind", "SurfaceView");
        FlutterVideoView view = (FlutterVideoView) registry.getFactory(FlutterVideoViewFactory.VIEW_TYPE).create(context, 7, viewArgs);
        System.out.println("video view: " + view.getVideoView().getClass().getSimpleName());
        // Takes the bare configHash, 42, as its argument rather than a map.
        System.out.println("removeConfigByHash -> " + messenger.invokeMethod(ABR, "removeConfigByHash", 42));
        System.out.println("dispose -> " + messenger.invokeMethod(ABR, "dispose", null));
        // Uses PreloadBridge's channel name, whose BridgeChannels handler answers notImplemented
        // to every method.
        System.out.println("preload channel -> " + messenger.invokeMethod("com.vevideoengine.preload.methodchannel", "start", null));
        plugin.onDetachedFromEngine(binding);
        System.out.println("after detach, ABR channel registered: " + messenger.hasHandler(ABR));
    }
}
