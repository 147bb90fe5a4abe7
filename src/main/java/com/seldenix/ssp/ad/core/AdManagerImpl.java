/*
 * Each call passes a weak reference to the activity, so the loaders do not pin it, along with the
 * params, the app's listener and this object as the shared controller. The call returns at once,
 * and results come later through the listener. Only a loader that registers itself in currentAd
 * stays reachable from here.
 */
package com.seldenix.ssp.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.ISAAllianceAdManager;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.interstitial.TemplateInterstitialAd;
import com.seldenix.ssp.ad.reward.RewardVideoCallback;
import com.seldenix.ssp.ad.splash.SplashAdView;
import com.seldenix.ssp.ad.unifiedfeed.UnifiedFeedAdLoader;

import java.lang.ref.WeakReference;

/**
 * 每个加载调用创建对应格式的加载器，加载器在构造时即发起请求
 */
public class AdManagerImpl extends AdController implements ISAAllianceAdManager {
    /**
     * Format numbers sent to the server as adType; for example, a reward video request goes out
     * with adType 3.
     */
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_REWARD_VIDEO = 3;
    public static final int AD_TYPE_UNIFIED_FEED = 4;

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, int timeoutMillis, SAAllianceAdParams params,
            SASplashAdLoadListener listener) {
        // Only the splash call forwards the container and the timeout.
        new SplashAdView(AD_TYPE_SPLASH, new WeakReference<>(activity), container, timeoutMillis, params, listener, this);
    }

    @Override
    public void loadInterstitialAd(Activity activity, SAAllianceAdParams params, SAInterstitialAdLoadListener listener) {
        new TemplateInterstitialAd(AD_TYPE_INTERSTITIAL, new WeakReference<>(activity), params, listener, this);
    }

    @Override
    public void loadUnifiedFeedAd(Activity activity, SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener) {
        new UnifiedFeedAdLoader(AD_TYPE_UNIFIED_FEED, new WeakReference<>(activity), params, listener, this);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, SAAllianceAdParams params, SARewardVideoAdLoadListener listener) {
        // RewardVideoCallback registers itself in currentAd before it sends its request.
        new RewardVideoCallback(AD_TYPE_REWARD_VIDEO, new WeakReference<>(activity), params, listener, this);
    }
}
