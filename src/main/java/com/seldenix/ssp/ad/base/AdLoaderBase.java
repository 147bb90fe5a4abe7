/*
 * Shared half of each format's loader, typed by that format's load listener. A subclass such as
 * RewardVideoCallback makes the request. On success, notifyLoadSuccess links the ad back to the
 * loader and dispatches it to the matching listener method; on failure, notifyLoadFailed or
 * notifyShowFailed sends an error code. Once the ad is on screen, reportShow and handleClick send
 * the show and click reports. handleClick then either offers a download through the system
 * DownloadManager or opens the landing page with the ad data.
 */
package com.seldenix.ssp.ad.base;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.BaseAdLoadListener;
import com.seldenix.ssp.ad.api.BaseAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAd;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.core.AdRequestCallback;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.view.DownloadTipDialog;

import java.lang.ref.WeakReference;

/**
 * 各格式加载器的基类：把结果交给应用的加载监听，发送展示和点击上报，处理广告点击
 */
public class AdLoaderBase<T extends BaseAdLoadListener> {
    /**
     * Codes passed to the listener's onError: 1001 for anything that stops loading, 1002 when a
     * loaded ad fails to show.
     */
    public static final int ERROR_LOAD = 1001;
    public static final int ERROR_SHOW = 1002;
    /**
     * Intent extra key under which the Parcelable SAAllianceAdData travels to the landing page
     * here and to the reward video page in RewardVideoCallback.
     */
    public static final String EXTRA_AD_DATA = "extra_name_land_page_ad_data";

    /**
     * Held weakly so a loader kept by the app does not keep a finished activity alive; public so
     * RewardVideoCallback can point it at the reward page before a click.
     */
    public WeakReference<Activity> weakActivity;
    public T loadListener;

    /**
     * 第三方广告位 id、SDK id 和串行请求回调只属于聚合的第三方平台；参数和控制器由各加载器自己使用
     */
    public AdLoaderBase(WeakReference<Activity> activity, String thirdPosId, String sdkId, SAAllianceAdParams params,
            T listener, AdRequestCallback callback, AdController controller) {
        this.weakActivity = activity;
        this.loadListener = listener;
    }

    /**
     * 按加载监听的格式交付广告；广告对象记住本加载器，以便展示调用回到这里
     */
    public void notifyLoadSuccess(BaseAllianceAd ad) {
        // The link is set before the listener runs, so the app may call showAd from inside the
        // load callback. Ads that are not AbstractAd, such as RewardVideoCallback itself, skip
        // this step.
        if (ad instanceof AbstractAd) {
            ((AbstractAd) ad).loader = this;
        }
        // The first matching listener type wins; a null listener or one of another type gets
        // nothing. The ad must implement the interface that listener expects, or the cast throws.
        if (loadListener instanceof SASplashAdLoadListener) {
            ((SASplashAdLoadListener) loadListener).onSplashAdLoad((SASplashAd) ad);
        } else if (loadListener instanceof SAInterstitialAdLoadListener) {
            ((SAInterstitialAdLoadListener) loadListener).onInterstitialAdLoad((SAInterstitialAd) ad);
        } else if (loadListener instanceof SAUnifiedFeedAdLoadListener) {
            ((SAUnifiedFeedAdLoadListener) loadListener).onUnifiedFeedAdLoad((SAUnifiedFeedAd) ad);
        } else if (loadListener instanceof SARewardVideoAdLoadListener) {
            ((SARewardVideoAdLoadListener) loadListener).onRewardVideoAdLoad((SARewardVideoAd) ad);
        }
    }

    public void notifyLoadFailed(String msg) {
        LogX.e(this, "load failed: " + msg);
        // Failures are always logged; a null listener just skips the callback.
        if (loadListener != null) {
            loadListener.onError(ERROR_LOAD, msg);
        }
    }

    public void notifyShowFailed(String msg) {
        LogX.e(this, "show failed: " + msg);
        if (loadListener != null) {
            loadListener.onError(ERROR_SHOW, msg);
        }
    }

    /**
     * 加载器的展示上报（事件 6）；两个 id 只写进日志
     */
    public void reportShow(String thirdPosId, String sdkId, SAAllianceAdData adData) {
        // The two ids only reach the log. The report itself carries event 6, source 1, action 0
        // and the current time in milliseconds as a string.
        LogX.d(this, "show thirdPosId:" + thirdPosId + " sdkId:" + sdkId);
        AdReporter.getInstance().report(6, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
    }

    /**
     * 点击上报（事件 9）；下载类广告（ldptype 1）先询问再交给 DownloadManager，其余打开落地页
     */
    public void handleClick(final Material material, SAAllianceAdData adData) {
        // The click report goes out first, so it is sent even when the activity has already been
        // collected and nothing opens.
        AdReporter.getInstance().report(9, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
        final Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        // Only ldptype 1 downloads. Any other value opens the landing page, including 0, which is
        // what a missing key reads as.
        if (material.getLdptype() == 1) {
            DownloadTipDialog dialog = new DownloadTipDialog(activity);
            dialog.setContentStr(material.getApkname());
            // Casting null to String picks the String overload of setPositiveListener. The
            // download starts only when the user taps the positive button.
            dialog.setPositiveListener((String) null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ldp serves as the download address here and as the landing page address for
                    // other types. The APK name doubles as the dialog text and the download title.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(material.getLdp()));
                    request.setTitle(material.getApkname());
                    ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                }
            });
            dialog.show();
        } else {
            // The landing page gets the whole ad data as a Parcelable extra, not just the address.
            Intent intent = new Intent(activity, SAAllianceWebViewActivity.class);
            intent.putExtra(EXTRA_AD_DATA, adData);
            activity.startActivity(intent);
        }
    }
}
