package com.ss.ttvideoengine.utils;

/** Stand-in for the video SDK's error; only its type is used here. */
public class Error {
}
