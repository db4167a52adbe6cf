package com.ss.ttvideoengine;

/** Stand-in for the video SDK's engine info event; only its type is used here. */
public class VideoEngineInfos {
}
