/*
 * Creates a fresh main-looper Handler per call; the runnable is always queued, never run
 * synchronously, even from the main thread.
 */
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class l_2 {
  /**
   * Runs the runnable on the main thread, later on its queue.
   */
  public static void a(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
