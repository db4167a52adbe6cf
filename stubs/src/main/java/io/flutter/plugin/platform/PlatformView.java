package io.flutter.plugin.platform;

import android.view.View;

/** Stand-in for the Flutter engine's PlatformView: an Android view that Flutter embeds. */
public interface PlatformView {
    View getView();

    void dispose();
}
