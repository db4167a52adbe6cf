package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's EventChannel: a named stream whose handler is kept on the
 * messenger; the Dart side listens through BinaryMessenger.listen.
 */
public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** A null handler unregisters the channel. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Flutter's sink also has error and endOfStream; this one can only send events.
     */
    public interface EventSink {
        void success(Object event);
    }
}
