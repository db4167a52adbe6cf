/*
 * Keeps process-wide state values, timestamps, flags, counters and a ratio in static fields, all
 * starting at Java's zero defaults. Each field has a plain getter and setter that store or return
 * the value unchanged. Nothing ties the fields together, so callers decide what they mean and in
 * what order they are updated.
 */
package app.viewtypes;

public abstract class MetricsState {
    /**
     * This field is public and static, so code can read or write it directly as well as through
     * the accessors below.
     */
    public static int state;
    public static long startTime;
    public static long endTime;
    public static long lastUpdate;
    public static int flags;
    public static int frameCount;
    public static int mode;
    /**
     * No setter checks its range, so a negative value or any other int is stored exactly as given.
     */
    public static int pendingCount;
    public static float ratio;

    public static final int getMode() {
        return mode;
    }

    public static final void setRatio(float r) {
        ratio = r;
    }

    public static final void setMode(int m) {
        mode = m;
    }

    public static final void setLastUpdate(long t) {
        lastUpdate = t;
    }

    public static final int getFlags() {
        return flags;
    }

    public static final void setFlags(int f) {
        flags = f;
    }

    public static final void setStartTime(long t) {
        startTime = t;
    }

    public static final float getRatio() {
        return ratio;
    }

    public static final void setPendingCount(int c) {
        pendingCount = c;
    }

    public static final void setEndTime(long t) {
        endTime = t;
    }

    public static final int getPendingCount() {
        return pendingCount;
    }

    public static final void setState(int s) {
        state = s;
    }

    public static final long getLastUpdate() {
        return lastUpdate;
    }

    public static final void setFrameCount(int c) {
        frameCount = c;
    }

    public static final long getStartTime() {
        return startTime;
    }

    public static final int getState() {
        return state;
    }

    public static final long getEndTime() {
        return endTime;
    }

    public static final int getFrameCount() {
        return frameCount;
    }
}
