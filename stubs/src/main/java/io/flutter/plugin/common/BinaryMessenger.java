package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's BinaryMessenger: an in-memory messenger that keeps each
 * channel's handler by the channel's name. The engine is not rebuilt; instead the methods below
 * let a caller play the Dart side, invoking methods and listening to event channels.
 */
public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    /** A null handler removes the channel. */
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Dart side: calls a method on a channel. A channel nobody handles answers notImplemented. */
    public MethodChannel.Answer invokeMethod(String channel, String method, Object arguments) {
        // The handler runs at once on the caller's thread, and the answer is read when it returns;
        // in Flutter the reply comes later, asynchronously.
        MethodChannel.Answer answer = new MethodChannel.Answer();
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), answer);
        } else {
            answer.notImplemented();
        }
        return answer;
    }

    /** Dart side: starts listening to an event channel; false when nobody handles it. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(arguments, sink);
        return true;
    }

    /** Dart side: stops listening to an event channel. */
    public void cancel(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onCancel(arguments);
        }
    }
}
