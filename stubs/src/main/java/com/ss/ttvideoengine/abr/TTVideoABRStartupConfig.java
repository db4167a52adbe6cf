package com.ss.ttvideoengine.abr;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.IVideoModel;

/**
 * Stand-in for the video SDK's ABR startup config: the screen, display and resolution limits
 * that the engine's ABR chooses within, and the listener it tells its choice.
 */
public class TTVideoABRStartupConfig {
    public int screenWidth;
    public int screenHeight;
    public int displayWidth;
    public int displayHeight;
    public Resolution defaultResolution;
    public Resolution wifiMaxResolution;
    public Resolution mobileMaxResolution;
    public Resolution userSelectedResolution;
    public TTVideoABRStartupResolutionListener mListener;

    public interface TTVideoABRStartupResolutionListener {
        void onResolutionSelected(IVideoModel videoModel, Resolution resolution);
    }
}
