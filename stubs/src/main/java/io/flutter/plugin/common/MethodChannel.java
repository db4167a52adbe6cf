package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's MethodChannel: a named channel whose handler is kept on the
 * messenger, where a caller playing the Dart side reaches it.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Flutter's channel can also call Dart through invokeMethod; this one only receives calls.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** A null handler unregisters the channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The answer that the Dart side reads: success, error or notImplemented. */
    public static final class Answer implements Result {
        public String kind;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return "error".equals(kind) ? "error " + errorCode + ": " + errorMessage
                    : "success".equals(kind) ? "success " + value : String.valueOf(kind);
        }
    }
}
