package io.flutter.plugin.platform;

import android.content.Context;

/** Stand-in for the Flutter engine's PlatformViewFactory: makes a view for each Flutter widget. */
public abstract class PlatformViewFactory {
    /**
     * Flutter's factory decodes args with a codec given to its constructor; none here.
     */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
