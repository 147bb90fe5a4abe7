// Stand-in for the native WlMedia video player's library (not served by any registry): see README.
package com.ywl5320.wlmedia.enums;

/**
 * Why playback ended: this stand-in decodes nothing, so it never reports an end.
 */
public enum WlComplete {
    END
}
