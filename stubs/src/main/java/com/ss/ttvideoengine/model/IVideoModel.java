package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

import java.util.List;

/** Stand-in for the video SDK's video model: a video's id and its streams. */
public interface IVideoModel {
    /** Key 2 is the video id. */
    String getVideoRefStr(int key);

    VideoInfo getVideoInfo(Resolution resolution);

    List<VideoInfo> getVideoInfoList();
}
