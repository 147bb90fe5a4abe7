// Stand-in for the native WlMedia video player's library (not served by any registry): see README.
package com.ywl5320.wlmedia.listener;

public interface WlOnVideoViewListener {

    void initSuccess();

    void onSingleClick();

    void onDoubleClick();

    void moveX(double distance, int slideDirection);

    void moveLeft(double distance, int slideDirection);

    void moveRight(double distance, int slideDirection);

    void onSurfaceChange(int surfaceWidth, int surfaceHeight);
}
