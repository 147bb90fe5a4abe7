// Stand-in for the native WlMedia video player's library (not served by any registry): see README.
// It decodes nothing; it keeps the player's state (source, volume, size, playing, position) so
// that the code driving it runs.
package com.ywl5320.wlmedia;

import android.os.SystemClock;

import com.ywl5320.wlmedia.listener.WlOnMediaInfoListener;

public class WlMedia {
    private String source;
    private int volume = 100;
    private int videoWidth;
    private int videoHeight;
    private boolean playing;
    private long playedMillis;
    private long resumedAt;
    private WlOnMediaInfoListener listener;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 0 (silent) to 100.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void scaleVideo(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setOnMediaInfoListener(WlOnMediaInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onPrepared() at once: there is nothing to open.
     */
    public void prepared() {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    public void start() {
        resume();
    }

    public void pause() {
        if (playing) {
            playedMillis += SystemClock.uptimeMillis() - resumedAt;
            playing = false;
        }
    }

    public void resume() {
        if (!playing && source != null) {
            resumedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Seconds played so far.
     */
    public double getNowTime() {
        long millis = playedMillis + (playing ? SystemClock.uptimeMillis() - resumedAt : 0);
        return millis / 1000.0;
    }

    public void release() {
        pause();
        source = null;
        listener = null;
    }
}
