/*
 * Runs the splash load as a race between the ad source and a main-looper timer armed in the
 * constructor. Whichever comes first, onAdReady, notifyLoadFailed or the timeout, sets settled,
 * and every later result is dropped. Success cancels the timer, hands the delegate to the load
 * listener, then makes the container visible. onAdStatus only logs and forwards a status with the
 * stored ad type.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.base.AdLoaderBase;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.core.AdRequestCallback;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;

/**
 * 开屏加载器的基类：在 pullTimeout 毫秒内没有广告就绪即为加载失败，之后到达的广告不再展示
 */
public class BaseSplashAd extends AdLoaderBase<SASplashAdLoadListener> {
    public int localAdType;
    public ViewGroup container;
    /**
     * 已交付广告、已失败或已超时：之后的结果都不再处理
     */
    public boolean settled = false;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Goes through the overridden notifyLoadFailed, so a timeout that fires after success
            // is ignored.
            notifyLoadFailed("广告加载超时");
        }
    };

    public BaseSplashAd(int adType, WeakReference<Activity> activity, String thirdPosId, String sdkId,
            ViewGroup container, int pullTimeout, SAAllianceAdParams params, SASplashAdLoadListener listener,
            AdRequestCallback callback, AdController controller) {
        super(activity, thirdPosId, sdkId, params, listener, callback, controller);
        this.localAdType = adType;
        this.container = container;
        // Counting starts at construction. With pullTimeout 3000 the load fails about 3 s later
        // unless a result comes first, and a zero or negative value fires on the main looper's
        // next pass.
        timeoutHandler.postDelayed(timeout, pullTimeout);
    }

    /**
     * 把广告交给加载监听，然后展示在容器里
     */
    public void onAdReady(BaseSplashDelegate delegate) {
        if (settled) {
            return;
        }
        settled = true;
        // Dropping the pending message also releases this loader, which the anonymous Runnable
        // holds until it runs.
        timeoutHandler.removeCallbacks(timeout);
        notifyLoadSuccess(delegate);
        onShow(container);
    }

    @Override
    public void notifyLoadFailed(String msg) {
        if (settled) {
            return;
        }
        settled = true;
        timeoutHandler.removeCallbacks(timeout);
        super.notifyLoadFailed(msg);
    }

    /**
     * 状态上报：1 视频已准备好，2 加载或播放失败
     */
    public void onAdStatus(int status, String msg) {
        LogX.d(this, "status " + status + " " + msg);
        AdReporter.getInstance().sendStatus(localAdType, status);
    }

    public void onShow(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
