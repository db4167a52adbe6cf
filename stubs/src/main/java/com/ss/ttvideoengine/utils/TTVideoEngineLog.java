package com.ss.ttvideoengine.utils;

import android.util.Log;

/** Stand-in for the video SDK's logger: logs through android.util.Log. */
public class TTVideoEngineLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
