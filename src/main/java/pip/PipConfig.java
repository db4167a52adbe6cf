package pip;

import Q4.l_2;

/**
 * The picture-in-picture config that PictureInPictureManager makes. Its window fields are the
 * helper's l_2, so it reaches FloatingWindowHelper.o as it is; x and y start at 0.
 */
public class PipConfig extends l_2 {
    public final float aspectRatio;
    public final int rotation;
    public final int floatingViewLayoutId;

    public PipConfig(float aspectRatio, int rotation, int floatingViewLayoutId, int viewType,
                     boolean startSmall, boolean rememberState) {
        super(aspectRatio, 0, 0, viewType, startSmall, rememberState);
        this.aspectRatio = aspectRatio;
        this.rotation = rotation;
        this.floatingViewLayoutId = floatingViewLayoutId;
    }
}
