/*
 * Changes FloatingWindowCallback only by giving its overlay-permission question a default answer
 * of true.
 */
package pip;

import Q4.FloatingWindowCallback;

/**
 * The listener that PictureInPictureManager gives FloatingWindowHelper. A missing overlay
 * permission is requested unless an implementation says otherwise.
 */
public interface FloatingWindowListener extends FloatingWindowCallback {
    @Override
    default boolean onRequestOverlayPermission() {
        return true;
    }
}
