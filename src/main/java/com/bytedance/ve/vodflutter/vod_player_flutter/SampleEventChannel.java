/*
 * Constructing it installs the object as the channel's stream handler; Flutter then calls onListen
 * and onCancel, which set and clear the one stored sink. sendEventToStream may be called from any
 * thread and hands each event to the main thread. destroy detaches the handler, so no later listen
 * arrives.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

/**
 * An event channel on the binding's messenger. The sink is kept while Flutter listens; events are
 * sent to it on the main thread and dropped while nobody listens.
 */
public class SampleEventChannel implements EventChannel.StreamHandler {
    private final EventChannel mEventChannel;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a sink written by destroy on another thread is seen by the runnable reading it
     * on the main thread.
     */
    private volatile EventChannel.EventSink mEventSink;

    public SampleEventChannel(FlutterPlugin.FlutterPluginBinding binding, String name) {
        mEventChannel = new EventChannel(binding.getBinaryMessenger(), name);
        mEventChannel.setStreamHandler(this);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        mEventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        mEventSink = null;
    }

    public void sendEventToStream(final Object event) {
        // Posts run in call order, so events reach the sink in the order they were sent.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread, so a cancel before this runs drops the event.
                EventChannel.EventSink sink = mEventSink;
                if (sink != null) {
                    sink.success(event);
                }
            }
        });
    }

    public void destroy() {
        mEventChannel.setStreamHandler(null);
        mEventSink = null;
    }
}
