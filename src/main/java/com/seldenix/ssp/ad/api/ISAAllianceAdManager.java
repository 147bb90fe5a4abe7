/*
 * Declares the SDK's four load entry points, one per ad format. Each takes the host activity and
 * the request params, and hands back the loaded ad or an error only through that format's
 * listener, never as a return value. Only the splash call also takes a container view group and a
 * timeout in milliseconds.
 */
package com.seldenix.ssp.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

/**
 * 广告管理器：每种广告格式一个加载方法，结果通过各自的监听器返回
 */
public interface ISAAllianceAdManager {

    void loadSplashAd(Activity activity, ViewGroup container, int timeoutMillis, SAAllianceAdParams params,
            SASplashAdLoadListener listener);

    void loadInterstitialAd(Activity activity, SAAllianceAdParams params, SAInterstitialAdLoadListener listener);

    void loadUnifiedFeedAd(Activity activity, SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener);

    void loadRewardVideoAd(Activity activity, SAAllianceAdParams params, SARewardVideoAdLoadListener listener);
}
