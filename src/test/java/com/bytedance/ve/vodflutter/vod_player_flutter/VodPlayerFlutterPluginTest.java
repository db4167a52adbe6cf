/*
 * Attaches the plugin to a fresh messenger and view registry before each test and detaches it
 * after, then drives it by channel name the way the Dart side would, reading answers back as
 * success, error code or notImplemented. It covers channel and view-factory registration, engine
 * creation and release, the ABR channel's config lifecycle and error codes, ABR events on the
 * event channel, the video view factory, the callback recorder and SourceUtils' resolution ints.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.bytedance.ve.vodflutter.vod_player_flutter.utils.SourceUtils;
import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoView;
import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoViewFactory;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.utils.Error;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerFlutterPluginTest {
    private static final String ABR = "com.vevideoengine.abr.methodchannel";
    private static final String ABR_EVENTS = "com.vevideoengine.abr.eventchannel";
    private static final String ENGINE = "com.vevideoengine.engine.methodchannel";
    /**
     * Every channel the plugin must register on attach and remove on detach.
     */
    private static final String[] CHANNELS = {ABR, ABR_EVENTS, ENGINE,
            "com.vevideoengine.sdkmanager.methodchannel", "com.vevideoengine.preload.methodchannel",
            "com.vevideoengine.mdl.methodchannel", "com.vevideoengine.strategy.methodchannel",
            "com.vevideoengine.downloader.methodchannel"};

    /**
     * JUnit makes a new test instance per test method, so each test starts with no handlers and no
     * factories.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final VodPlayerFlutterPlugin plugin = new VodPlayerFlutterPlugin();
    private FlutterPlugin.FlutterPluginBinding binding;
    private Context context;

    @Before
    public void attach() {
        context = RuntimeEnvironment.getApplication();
        binding = new FlutterPlugin.FlutterPluginBinding(context, messenger, registry);
        plugin.onAttachedToEngine(binding);
    }

    @After
    public void detach() {
        plugin.onDetachedFromEngine(binding);
    }

    private MethodChannel.Answer call(String channel, String method, Object arguments) {
        return messenger.invokeMethod(channel, method, arguments);
    }

    /**
     * Builds a map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private int createEngine() {
        // The engine channel's "create" answers with the new engine's hash code, the handle every
        // later call uses to find it through EngineParams.
        MethodChannel.Answer created = call(ENGINE, "create", null);
        assertEquals("success", created.kind);
        return (Integer) created.value;
    }

    @Test
    public void attachRegistersEveryChannelAndTheViewFactoryAndDetachRemovesThem() {
        for (String channel : CHANNELS) {
            assertTrue(channel, messenger.hasHandler(channel));
        }
        // A registered channel still answers notImplemented for a method it does not handle.
        assertEquals("notImplemented", call("com.vevideoengine.preload.methodchannel", "start", null).kind);
        assertTrue(registry.getFactory(FlutterVideoViewFactory.VIEW_TYPE) instanceof FlutterVideoViewFactory);
        int hashCode = createEngine();
        TTVideoEngine engine = TTVideoEngineBridge.EngineParams.findEngineByHashCode(hashCode);

        // Detach runs here and again in the @After method, so a second detach must not fail.
        plugin.onDetachedFromEngine(binding);
        for (String channel : CHANNELS) {
            assertFalse(channel, messenger.hasHandler(channel));
        }
        // Detach releases engines still open and drops them from the hash-code lookup.
        assertTrue(engine.isReleased());
        assertNull(TTVideoEngineBridge.EngineParams.findEngineByHashCode(hashCode));
    }

    @Test
    public void dartCreatesAnEngineAndDrivesTheAbrChannel() {
        int hashCode = createEngine();
        TTVideoEngine engine = TTVideoEngineBridge.EngineParams.findEngineByHashCode(hashCode);
        // mobileMaxResolution 99 lies outside SourceUtils' range of 0 to 4, yet the assertions
        // below expect it to end up as SuperHigh, the same as defaultResolution 2.
        HashMap<String, Object> config = map("screenWidth", 1080, "screenHeight", 1920,
                "defaultResolution", 2, "wifiMaxResolution", 3, "mobileMaxResolution", 99);

        assertEquals("success", call(ABR, "init", null).kind);
        // createConfig stores the config under configHash 42; initEngine then finds it with the
        // string "42", so the lookup treats both forms as one key.
        assertEquals("success", call(ABR, "createConfig", map("config", config, "configHash", 42)).kind);
        assertEquals("success", call(ABR, "initEngine",
                map("playerHashCode", hashCode, "configHash", "42")).kind);
        assertEquals(1080, engine.getABRStartupConfig().screenWidth);
        // defaultResolution 2 arrives as SuperHigh because 2 is SuperHigh's index in SourceUtils'
        // table.
        assertEquals(Resolution.SuperHigh, engine.getABRStartupConfig().defaultResolution);
        assertEquals(Resolution.SuperHigh, engine.getABRStartupConfig().mobileMaxResolution);
        // Binding a config to an engine also installs a resolution listener on that engine's
        // startup config.
        assertTrue(engine.getABRStartupConfig().mListener != null);

        // preloadSelect answers with an int from the same table, here 2 for a config whose
        // defaultResolution is 2.
        assertEquals(2, call(ABR, "preloadSelect", map("config", map("defaultResolution", 2))).value);
        // Removing by the int hash drops the stored config and clears the listener from the engine
        // bound to it.
        assertEquals("success", call(ABR, "removeConfigByHash", 42).kind);
        assertNull(TTVideoABRBridge.getConfigByHash("42"));
        assertNull(engine.getABRStartupConfig().mListener);
        assertEquals("success", call(ABR, "dispose", null).kind);
        // After dispose the channel is uninitialized again, so createConfig answers
        // NOT_INITIALIZED instead of success.
        assertEquals("NOT_INITIALIZED", call(ABR, "createConfig", map("config", config, "configHash", 1)).errorCode);
    }

    @Test
    public void abrErrorsAnswerWithTheirCodes() {
        HashMap<String, Object> config = map("screenWidth", 720);
        // Before init every call answers NOT_INITIALIZED ahead of argument checks and engine
        // lookup: player 1 does not exist, yet the code is not ENGINE_NOT_FOUND.
        assertEquals("NOT_INITIALIZED", call(ABR, "initEngine", map("playerHashCode", 1, "configHash", 1)).errorCode);
        assertEquals("NOT_INITIALIZED", call(ABR, "preloadSelect", map("config", config)).errorCode);
        call(ABR, "init", null);
        // For createConfig and initEngine a missing key gives INVALID_ARGUMENT; other failures get
        // a per-method code, so preloadSelect without its config gives PRELOAD_SELECT_ERROR
        // instead.
        assertEquals("INVALID_ARGUMENT", call(ABR, "createConfig", map("configHash", 1)).errorCode);
        assertEquals("INVALID_ARGUMENT", call(ABR, "createConfig", map("config", config)).errorCode);
        assertEquals("INVALID_ARGUMENT", call(ABR, "initEngine", map("configHash", 1)).errorCode);
        assertEquals("ENGINE_NOT_FOUND", call(ABR, "initEngine", map("playerHashCode", -1, "configHash", 1)).errorCode);
        assertEquals("CREATE_CONFIG_ERROR", call(ABR, "createConfig", "not a map").errorCode);
        assertEquals("PRELOAD_SELECT_ERROR", call(ABR, "preloadSelect", map()).errorCode);
        // Removal accepts the int hash that createConfig took; the string "42" fails, unlike
        // initEngine's lookup.
        assertEquals("REMOVE_CONFIG_ERROR", call(ABR, "removeConfigByHash", "42").errorCode);
        assertEquals("notImplemented", call(ABR, "unknown", null).kind);
        // Disposing leaves the shared ABR state uninitialized for whichever test runs next.
        call(ABR, "dispose", null);
    }

    @Test
    public void resolutionSelectedReachesTheListeningFlutterSide() {
        int hashCode = createEngine();
        TTVideoEngine engine = TTVideoEngineBridge.EngineParams.findEngineByHashCode(hashCode);
        call(ABR, "init", null);
        // initEngine may carry its own config map, which is stored under configHash 7 as it binds
        // the first player.
        call(ABR, "initEngine", map("playerHashCode", hashCode, "configHash", 7, "config", map("screenWidth", 720)));
        // A second player with the same config hash gets the config without taking the first one's events.
        int second = createEngine();
        call(ABR, "initEngine", map("playerHashCode", second, "configHash", 7));
        assertEquals(720, TTVideoEngineBridge.EngineParams.findEngineByHashCode(second).getABRStartupConfig().screenWidth);
        List<Object> events = new ArrayList<>();
        // Subscribes to the ABR event channel with null arguments; every event sent to the sink
        // lands in events.
        assertTrue(messenger.listen(ABR_EVENTS, null, events::add));

        // The list holds High, Auto, a null entry and ExtremelyHigh; only High and ExtremelyHigh
        // have Flutter ints, so supportedResolutions below is [1, 3] with Auto and the null
        // skipped.
        List<VideoInfo> infos = Arrays.asList(new VideoInfo(Resolution.High, 30.5f),
                new VideoInfo(Resolution.Auto, 30.5f), null, new VideoInfo(Resolution.ExtremelyHigh, 30.5f));
        // The model answers getVideoRefStr only for key 2 and resolves every resolution other than
        // High to the ExtremelyHigh info.
        IVideoModel model = new IVideoModel() {
            @Override
            public String getVideoRefStr(int key) {
                return key == 2 ? "vid-1" : null;
            }

            @Override
            public VideoInfo getVideoInfo(Resolution resolution) {
                return resolution == Resolution.High ? infos.get(0) : infos.get(3);
            }

            @Override
            public List<VideoInfo> getVideoInfoList() {
                return infos;
            }
        };
        // Nothing reaches the sink until the main looper idles, so the event is delivered from a
        // post rather than inside the listener call.
        engine.getABRStartupConfig().mListener.onResolutionSelected(model, Resolution.High);
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        Map<?, ?> event = (Map<?, ?>) events.get(0);
        assertEquals("onResolutionSelected", event.get("event"));
        assertEquals(1, event.get("resolution"));
        // configHash comes back as the string "7" although initEngine sent the int 7.
        assertEquals("7", event.get("configHash"));
        // The event names the first player, whose engine's listener fired, not the second player
        // sharing the config.
        assertEquals(hashCode, event.get("playerHashCode"));
        Map<?, ?> videoModel = (Map<?, ?>) event.get("videoModel");
        assertEquals("vid-1", videoModel.get("vid"));
        // vid is the model's ref string for key 2, and duration is the 30.5 from the video info.
        assertEquals(30.5f, videoModel.get("duration"));
        assertEquals(Arrays.asList(1, 3), videoModel.get("supportedResolutions"));

        // After cancel, a later selection, here Auto, adds nothing even once the looper has run.
        messenger.cancel(ABR_EVENTS, null);
        engine.getABRStartupConfig().mListener.onResolutionSelected(model, Resolution.Auto);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        call(ABR, "dispose", null);
    }

    @Test
    public void theRegisteredFactoryMakesVideoViewsOfEachKind() {
        // The factory is taken from the registry the plugin filled, so this checks the registered
        // instance builds both kinds.
        FlutterVideoView texture = (FlutterVideoView) registry.getFactory(FlutterVideoViewFactory.VIEW_TYPE)
                .create(context, 1, map("viewKind", "TextureView"));
        FlutterVideoView surface = (FlutterVideoView) registry.getFactory(FlutterVideoViewFactory.VIEW_TYPE)
                .create(context, 2, map("viewKind", "SurfaceView"));
        assertTrue(texture.getVideoView() instanceof TextureView);
        assertTrue(surface.getVideoView() instanceof SurfaceView);
        assertSame(surface.getVideoView(), surface.getView());
    }

    @Test
    public void recorderReplaysCallbacksInOrderOnlyOnExecute() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each call as its method name plus Arrays.toString of the
        // arguments, so order and values compare as strings.
        VideoEngineListener listener = (VideoEngineListener) Proxy.newProxyInstance(
                VideoEngineListener.class.getClassLoader(), new Class<?>[] {VideoEngineListener.class},
                (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)));
        VideoEngineListenerRecorder recorder = new VideoEngineListenerRecorder();
        recorder.onPrepare(null);
        recorder.onBufferingUpdate(null, 50);
        recorder.onVideoSizeChanged(null, 1280, 720);
        recorder.onSubPathInfo("path", new Error());
        recorder.onVideoEngineInfos(new VideoEngineInfos());
        recorder.onVideoStreamBitrateChanged(Resolution.High, 800);
        assertTrue(calls.isEmpty());

        // execute replays the six calls in the order they were recorded; recording alone forwarded
        // nothing.
        recorder.execute(listener);
        assertEquals(6, calls.size());
        assertEquals(Arrays.asList("onPrepare[null]", "onBufferingUpdate[null, 50]",
                "onVideoSizeChanged[null, 1280, 720]"), calls.subList(0, 3));
        assertEquals("onVideoStreamBitrateChanged[High, 800]", calls.get(5));
        // A second execute adds nothing, so a replay consumes the recording.
        recorder.execute(listener);
        assertEquals(6, calls.size());
    }

    @Test
    public void sourceUtilsRejectsAnUnknownInt() {
        // FourK maps to 4 and back to FourK; 99 is past the last index and must throw.
        assertEquals(Resolution.FourK, SourceUtils.int2Resolution(SourceUtils.resolution2Int(Resolution.FourK)));
        try {
            SourceUtils.int2Resolution(99);
            fail("99 is no resolution");
        } catch (IllegalArgumentException expected) {
        }
    }
}
