/*
 * Keys are fixed at construction. The children list starts empty, is never replaced and is changed
 * in place, so everyone holding the entry sees the same children.
 */
package app.viewtypes;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached measure pass, made from its two keys; its users fill in the children.
 */
public final class MeasureCacheEntry {
    public final int firstKey;
    public final int secondKey;
    public final List<Child> children = new ArrayList<>();

    public MeasureCacheEntry(int firstKey, int secondKey) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    /**
     * All five fields start at zero until a user sets them.
     */
    public static final class Child {
        public int width;
        public int height;
        public int measuredWidth;
        public int measuredHeight;
        public int mode;
    }
}
