package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for the SafeDK logger that the helper's call wrappers log through. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
