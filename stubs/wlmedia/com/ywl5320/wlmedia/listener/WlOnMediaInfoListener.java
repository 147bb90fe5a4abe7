// Stand-in for the native WlMedia video player's library (not served by any registry): see README.
package com.ywl5320.wlmedia.listener;

import com.ywl5320.wlmedia.enums.WlComplete;

public interface WlOnMediaInfoListener {

    void onPrepared();

    void onError(int code, String msg);

    void onComplete(WlComplete type, String msg);

    byte[] decryptBuffer(byte[] encryptBuffer);

    byte[] readBuffer(int readSize);

    void onLoad(boolean load);

    void onTimeInfo(double currentTime, double totalTime);

    void onPause(boolean isPause);

    void onLoopPlay(int loopNumber);

    void onSeekFinish();
}
