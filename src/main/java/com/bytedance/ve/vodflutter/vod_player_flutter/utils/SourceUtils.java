/*
 * Maps each playable SDK resolution to its position in one fixed array and back, so the int
 * exchanged with Flutter is just that index; both directions throw IllegalArgumentException
 * instead of falling back.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter.utils;

import com.ss.ttvideoengine.Resolution;

/**
 * Converts between the SDK's resolutions and the ints that the Flutter side uses for them.
 */
public class SourceUtils {
    /**
     * Order is the mapping: Standard 0, High 1, SuperHigh 2, ExtremelyHigh 3, FourK 4, so
     * reordering or inserting shifts every value Flutter uses.
     */
    private static final Resolution[] FLUTTER_RESOLUTIONS = {
            Resolution.Standard, Resolution.High, Resolution.SuperHigh,
            Resolution.ExtremelyHigh, Resolution.FourK
    };

    /**
     * Linear search by identity; a resolution outside the array, such as Auto, falls through to
     * the exception.
     */
    public static int resolution2Int(Resolution resolution) {
        for (int i = 0; i < FLUTTER_RESOLUTIONS.length; i++) {
            if (FLUTTER_RESOLUTIONS[i] == resolution) {
                return i;
            }
        }
        throw new IllegalArgumentException("No Flutter resolution for " + resolution);
    }

    public static Resolution int2Resolution(int value) {
        // Guards both ends, so -1 or 5 throws rather than indexing out of bounds.
        if (value < 0 || value >= FLUTTER_RESOLUTIONS.length) {
            throw new IllegalArgumentException("Unknown resolution: " + value);
        }
        return FLUTTER_RESOLUTIONS[value];
    }
}
