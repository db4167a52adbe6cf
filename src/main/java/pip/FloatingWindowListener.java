package pip;

import Q4.m_2;

/**
 * The listener that PictureInPictureManager gives FloatingWindowHelper. A missing overlay
 * permission is requested unless an implementation says otherwise.
 */
public interface FloatingWindowListener extends m_2 {
    @Override
    default boolean onRequestOverlayPermission() {
        return true;
    }
}
