package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

/** Stand-in for the video SDK's stream info: one resolution of a video and its duration. */
public class VideoInfo {
    public final Resolution resolution;
    public final float mVideoDuration;

    public VideoInfo(Resolution resolution, float videoDuration) {
        this.resolution = resolution;
        this.mVideoDuration = videoDuration;
    }

    public Resolution getResolution() {
        return resolution;
    }
}
