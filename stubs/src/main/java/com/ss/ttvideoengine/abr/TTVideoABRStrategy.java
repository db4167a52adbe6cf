package com.ss.ttvideoengine.abr;

import com.ss.ttvideoengine.TTVideoEngine;

/** Stand-in for the video SDK's ABR strategy: hands the startup config to the engine. */
public class TTVideoABRStrategy {
    public static void initEngine(TTVideoEngine engine, TTVideoABRStartupConfig config) {
        engine.setABRStartupConfig(config);
    }
}
