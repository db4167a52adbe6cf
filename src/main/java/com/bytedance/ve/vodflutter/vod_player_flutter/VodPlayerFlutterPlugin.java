/*
 * Flutter plugin entry point that wires the native bridges to the Flutter engine on attach and
 * tears them down on detach. Seven bridges register channels on attach, and the same seven are
 * detached in the same order; the video view factory is only registered.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.ve.vodflutter.vod_player_flutter.view.FlutterVideoViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class VodPlayerFlutterPlugin implements FlutterPlugin {

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
      Context context = binding.getApplicationContext();
      // TTSDKManagerBridge and StrategyBridge take only the messenger, while the others take the
      // binding. TTVideoABRBridge takes both and uses the binding for its event channel.
      TTSDKManagerBridge.registerChannel(binding.getBinaryMessenger(), context);
      TTVideoEngineBridge.registerChannel(binding, context);
      PreloadBridge.registerChannel(binding, context);
      MDLBridge.registerChannel(binding, context);
      StrategyBridge.registerChannel(binding.getBinaryMessenger(), context);
      DownloaderBridge.registerChannel(binding, context);
      TTVideoABRBridge.registerChannel(binding.getBinaryMessenger(), context, binding);
      FlutterVideoViewFactory.register(binding);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
      TTSDKManagerBridge.onDetachedFromEngineStatic();
      TTVideoEngineBridge.onDetachedFromEngineStatic();
      PreloadBridge.onDetachedFromEngineStatic();
      MDLBridge.onDetachedFromEngineStatic();
      StrategyBridge.onDetachedFromEngineStatic();
      DownloaderBridge.onDetachedFromEngineStatic();
      TTVideoABRBridge.onDetachedFromEngineStatic();
  }
}
