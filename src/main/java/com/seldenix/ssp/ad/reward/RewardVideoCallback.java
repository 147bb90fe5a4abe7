/*
 * The constructor registers this object as the controller's current ad before sending the request.
 * Success reaches the app only after the MediaPlayer for the first ad's video has been prepared
 * and cached. Some state lives in instance fields (the ad data and the app's listener) and some in
 * static ones (the cached player and the page's listener link). Because the page's link is static,
 * only the instance that last called showAd gets the page's events. destroy releases the cached
 * player.
 */
package com.seldenix.ssp.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAd;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.base.AbstractAd;
import com.seldenix.ssp.ad.base.AdLoaderBase;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.request.AdRequestAction;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激励视频：请求广告，预先准备好视频播放器，再把自己作为广告对象交给应用；
 * 展示时打开 NMRewardVideoActivity，并把该页的事件转给应用的交互监听
 */
public class RewardVideoCallback extends AdLoaderBase<SARewardVideoAdLoadListener> implements SARewardVideoAd {
    /**
     * 激励视频页从 "videoUrl" 取出准备好的播放器
     */
    public static Map<String, MediaPlayer> mediaPlayerCache = new HashMap<>();
    public static boolean resumeFromSavedTime = false;

    /**
     * The format number passed to the request as adType; AdManagerImpl passes 3.
     */
    public int localAdType;
    /**
     * Set from the first ad of a successful reply; null until then.
     */
    public SAAllianceAdData adData = null;
    public SARewardVideoAdInteractionListener interactionListener = null;

    public RewardVideoCallback(int adType, WeakReference<Activity> activity, SAAllianceAdParams params,
            SARewardVideoAdLoadListener listener, AdController controller) {
        super(activity, "", "", params, listener, null, controller);
        this.localAdType = adType;
        // Registered before the request starts, so the controller already points here while the
        // reply is pending.
        controller.currentAd = this;
        loadAd(params);
    }

    public final void loadAd(SAAllianceAdParams params) {
        // This loader always sends requestMode 0.
        new AdRequestAction(params, localAdType, 0, new AdLoadListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                List<SAAllianceAdData> list = data.getData();
                // A reply without a data array fails with the server's message, and an empty array
                // fails with a no-fill text. Otherwise only the first ad is used, even if more
                // came back.
                if (list == null) {
                    notifyLoadFailed(data.getMessage());
                } else if (list.isEmpty()) {
                    notifyLoadFailed("无填充");
                } else {
                    adData = list.get(0);
                    preparePlayer(adData.getMaterial().getVideourl());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                notifyLoadFailed(msg);
            }
        }).execute();
    }

    public final void preparePlayer(String videoUrl) {
        // A fresh player for each load; this code releases it only on an error.
        final MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The key is fixed, so the map holds one player at a time and a later load
                // replaces the entry; NMRewardVideoActivity reads it under the same key.
                mediaPlayerCache.put("videoUrl", mp);
                // Passing this as the ad skips the loader link in notifyLoadSuccess, since this
                // class is not an AbstractAd; its own methods already act as the ad.
                notifyLoadSuccess(RewardVideoCallback.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                notifyLoadFailed("素材加载失败");
                // Returning true marks the error handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                return true;
            }
        });
        try {
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // setDataSource can fail synchronously with an IOException or a runtime exception. The
            // player is then released, and the same failure text is used as for asynchronous
            // errors.
            player.release();
            notifyLoadFailed("素材加载失败");
        }
    }

    @Override
    public void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        // The static link is how the reward page finds this object; a later showAd from another
        // instance replaces it.
        NMRewardVideoActivity.rewardListener = this;
        Intent intent = new Intent(activity, NMRewardVideoActivity.class);
        // The page receives the ad data as a Parcelable extra under the shared key.
        intent.putExtra(EXTRA_AD_DATA, adData);
        activity.startActivity(intent);
    }

    @Override
    public String getAdPlatformType() {
        return AbstractAd.PLATFORM_TYPE;
    }

    @Override
    public void destroy() {
        interactionListener = null;
        // Releases whichever player is cached under the fixed key.
        MediaPlayer player = mediaPlayerCache.remove("videoUrl");
        if (player != null) {
            player.release();
        }
    }

    public void onShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // A show sends two ad reports: event 6 through reportShow, then event 7.
        reportShow("", "", adData);
        AdReporter.getInstance().report(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
    }

    public void onVideoStart() {
        if (interactionListener != null) {
            interactionListener.onVideoStart();
        }
    }

    public void onReward() {
        if (interactionListener != null) {
            interactionListener.onReward();
        }
    }

    /**
     * 点击发生在激励视频页上，下载确认框也显示在该页
     */
    public void onAdClick(Activity activity) {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        // Replacing the weak activity makes handleClick show the download dialog or start the
        // landing page from the reward page, not from the activity that loaded the ad.
        weakActivity = new WeakReference<>(activity);
        handleClick(adData.getMaterial(), adData);
    }

    public void onVideoComplete(Activity activity) {
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
    }

    public void onAdClose(Activity activity) {
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        // The page is finished only after the app hears about the close.
        activity.finish();
    }

    public void onError(Activity activity) {
        // Reaches the app as ERROR_SHOW, 1002, on its load listener, then closes the page.
        notifyShowFailed("Show failure");
        activity.finish();
    }
}
