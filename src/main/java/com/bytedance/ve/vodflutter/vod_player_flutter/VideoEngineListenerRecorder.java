/*
 * Records VideoEngineListener callbacks made before a real listener exists and replays them later.
 * Each callback is wrapped in a Runnable that captures its arguments and is appended to a list.
 * execute sets the target listener, runs the list in arrival order and empties it. Calls made
 * after execute are still only queued, so they reach a listener at the next execute.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;
import java.util.List;

class VideoEngineListenerRecorder implements VideoEngineListener {

    /**
     * The Runnables read mListener when they run, not when they are queued, so a replay always
     * goes to the listener passed to the latest execute.
     */
    private final List<Runnable> mRunnableList = new ArrayList<>();
    private VideoEngineListener mListener;

    public VideoEngineListenerRecorder() {}

    /**
     * The listener must be non-null whenever the list holds entries, since every queued Runnable
     * calls it directly.
     */
    public void execute(VideoEngineListener listener) {
        mListener = listener;
        for (Runnable runnable : mRunnableList) runnable.run();
        mRunnableList.clear();
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        mRunnableList.add(() -> mListener.onBufferingUpdate(engine, percent));
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
        mRunnableList.add(() -> mListener.onPrepare(engine));
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        mRunnableList.add(() -> mListener.onPrepared(engine));
    }

    @Override
    public void onSARChanged(int num, int den) {
        mRunnableList.add(() -> mListener.onSARChanged(num, den));
    }

    @Override
    public void onSubInfoCallback(int type, String info) {
        mRunnableList.add(() -> mListener.onSubInfoCallback(type, info));
    }

    @Override
    public void onSubLoadFinished(int index) {
        mRunnableList.add(() -> mListener.onSubLoadFinished(index));
    }

    @Override
    public void onSubLoadFinished2(int index, String url) {
        mRunnableList.add(() -> mListener.onSubLoadFinished2(index, url));
    }

    @Override
    public void onSubPathInfo(String s, Error error) {
        mRunnableList.add(() -> mListener.onSubPathInfo(s, error));
    }

    @Override
    public void onSubSwitchCompleted(int success, int index) {
        mRunnableList.add(() -> mListener.onSubSwitchCompleted(success, index));
    }

    @Override
    public void onVideoEngineInfos(VideoEngineInfos vei) {
        mRunnableList.add(() -> mListener.onVideoEngineInfos(vei));
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        mRunnableList.add(() -> mListener.onVideoSizeChanged(engine, width, height));
    }

    @Override
    public void onVideoStreamBitrateChanged(Resolution resolution, int bitrate) {
        mRunnableList.add(() -> mListener.onVideoStreamBitrateChanged(resolution, bitrate));
    }
}
