/*
 * Extends the helper's window config with two values the base does not hold, a rotation and the
 * floating view's layout id, both fixed at construction.
 */
package pip;

import Q4.FloatingWindowConfig;

/**
 * The picture-in-picture config that PictureInPictureManager makes. Its window fields are the
 * helper's FloatingWindowConfig, so it reaches FloatingWindowHelper.open as it is; x and y start
 * at 0.
 */
public class PipConfig extends FloatingWindowConfig {
    public final int rotation;
    public final int floatingViewLayoutId;

    public PipConfig(float aspectRatio, int rotation, int floatingViewLayoutId, int viewType,
                     boolean startSmall, boolean rememberState) {
        // Only these six values reach the base config; rotation and the layout id stay on this
        // subclass.
        super(aspectRatio, 0, 0, viewType, startSmall, rememberState);
        this.rotation = rotation;
        this.floatingViewLayoutId = floatingViewLayoutId;
    }
}
