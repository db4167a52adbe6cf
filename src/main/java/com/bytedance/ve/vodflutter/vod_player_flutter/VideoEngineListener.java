/*
 * Declares the twelve player callbacks that VideoEngineListenerRecorder stores and later replays,
 * in arrival order, onto another listener. Engine events hand over the TTVideoEngine itself, while
 * aspect, subtitle, info and bitrate events carry only plain values or SDK objects; a recorded
 * call keeps its arguments as given, null engines included.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

/**
 * The player's callbacks, as VideoEngineListenerRecorder records and replays them.
 */
public interface VideoEngineListener {
    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onSARChanged(int num, int den);

    void onSubInfoCallback(int type, String info);

    void onSubLoadFinished(int index);

    void onSubLoadFinished2(int index, String url);

    void onSubPathInfo(String s, Error error);

    void onSubSwitchCompleted(int success, int index);

    void onVideoEngineInfos(VideoEngineInfos vei);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onVideoStreamBitrateChanged(Resolution resolution, int bitrate);
}
