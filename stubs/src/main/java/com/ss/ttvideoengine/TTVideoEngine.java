package com.ss.ttvideoengine;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttvideoengine.abr.TTVideoABRStartupConfig;

/**
 * Stand-in for the video SDK's player engine. The player is not rebuilt: this one keeps what it
 * is told (the surface or surface holder it draws to, play and pause as its playback state, the
 * ABR config it was given) and the video's size, duration and position that its host sets.
 */
public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;

    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int videoWidth;
    private int videoHeight;
    private int duration;
    private int currentPlaybackTime;
    private boolean released;
    private TTVideoABRStartupConfig abrStartupConfig;

    /** The context is the app's; nothing here needs it. */
    public TTVideoEngine(Context context) {
    }

    /** Draws to this surface from now on, in place of any surface holder. */
    public void setSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHolder = null;
    }

    /** Draws to this holder's surface from now on, in place of any surface. */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.surface = null;
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /** Redraws the current frame on the current target; nothing is rendered here. */
    public void forceDraw() {
    }

    public void play() {
        if (!released) {
            playbackState = PLAYBACK_STATE_PLAYING;
        }
    }

    public void pause() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            playbackState = PLAYBACK_STATE_PAUSED;
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** The host sets the size of the video it plays. */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The host sets the duration and position, in milliseconds. */
    public void setProgress(int currentPlaybackTime, int duration) {
        this.currentPlaybackTime = currentPlaybackTime;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    public void setABRStartupConfig(TTVideoABRStartupConfig config) {
        this.abrStartupConfig = config;
    }

    public TTVideoABRStartupConfig getABRStartupConfig() {
        return abrStartupConfig;
    }

    /** Stops playback and lets go of the surface. */
    public void release() {
        released = true;
        playbackState = PLAYBACK_STATE_STOPPED;
        surface = null;
        surfaceHolder = null;
    }

    public boolean isReleased() {
        return released;
    }
}
