package com.ss.ttvideoengine;

/** Stand-in for the video SDK's resolution levels, each with the engine's own index and label. */
public enum Resolution {
    Standard(0, "360p"),
    High(1, "480p"),
    SuperHigh(2, "720p"),
    ExtremelyHigh(3, "1080p"),
    FourK(4, "4k"),
    Auto(-1, "auto");

    private final int index;
    private final String label;

    Resolution(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    /** Type 0 gives the label, as the player shows it; any other type the constant's name. */
    public String toString(int type) {
        return type == 0 ? label : name();
    }
}
