/*
 * Loads and shows one splash ad. The constructor registers the view with the controller and starts
 * a request. The first returned ad is kept: image material is preloaded, while video material is
 * marked ready at once. onShow later inflates the layout into the container, where templates 1 and
 * 2 show the bitmap and templates 3 and 4 play the video silently with an audio toggle. Both paths
 * store the view's size, window position and start time in static SAAllianceAdParams fields, which
 * the click handler extends with the click time and elapsed seconds. A handler ticks a countdown
 * down to time-over, and tapping the countdown text skips.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.request.AdRequestAction;
import com.seldenix.ssp.ad.util.AdTypeChecker;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.myGestureListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述： 开屏的 View
 */
public class SplashAdView extends BaseSplashAd {

    /**
     * Views bound by createAdView from the inflated layout; showAd, applyMaterialVisibility and
     * the countdown handler read them afterwards, so they stay null until an ad is shown.
     */
    public ImageView splashImage = null;
    public RelativeLayout videoLayout = null;
    public VideoView videoView = null;
    public TextView countDownText = null;
    public ImageView audioSwitch = null;
    public ImageView logoView = null;
    /**
     * First ad from the response; showAd fails while it is still null.
     */
    public SAAllianceAdData adData = null;
    public SplashAdDelegate delegate = null;
    /**
     * Bitmap preloaded in loadMaterial for image material; stays null for video material.
     */
    public Bitmap image = null;
    /**
     * True means the video is audible: the audio switch sets it true when raising the volume to 1
     * and false when silencing it.
     */
    public boolean muted = false;
    /**
     * Player handed over in onPrepared; an ad click silences it and resets this to null, so later
     * clicks skip that step.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * 倒计时剩余秒数
     */
    public volatile AtomicInteger countDown = new AtomicInteger(5);
    /**
     * Price of the loaded ad, copied from adData only once the material is ready; empty before
     * that.
     */
    public String price = "";

    public SplashAdView(int adType, WeakReference<Activity> activityRef, ViewGroup container, int pullTimeout,
                        SAAllianceAdParams adParams, SASplashAdLoadListener adLoadListener, AdController ad) {
        super(adType, activityRef, "", "", container, pullTimeout, adParams, adLoadListener, null, ad);

        // Registered with the controller before the request starts, so the controller already
        // points at this view when the load callbacks arrive.
        ad.currentAd = this;

        // Loading begins in the constructor; showing waits for onShow.
        loadAd(adParams);
    }

    public final void loadAd(final SAAllianceAdParams adParams) {
        LogX.i(this, "LocalAdType:" + localAdType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + adParams.getPosId());
        AdRequestAction action = new AdRequestAction(adParams, localAdType, 0, new AdLoadListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData engineData) {
                this.handleEngineData(engineData);
            }

            // Maps the response to one outcome. A null response or an empty list fails with the
            // fixed no-fill message, and a null list fails with the response's own message. Any
            // exception while reading the response is also reported as no fill.
            private void handleEngineData(SAAllianceEngineData engineData) {

                try {
                    if (engineData != null) {
                        List<SAAllianceAdData> dataList = engineData.getData();
                        if (dataList != null) {
                            if (!dataList.isEmpty()) {
                                // One splash shows one ad: the first entry.
                                adData = dataList.get(0);
                                // A fresh delegate per loaded ad; showAd and the countdown call
                                // its listener when it has one.
                                delegate = new SplashAdDelegate();
                                loadMaterial(adData);
                                return;
                            } else {
                                LogX.e(SplashAdView.this, "data is null:");
                                notifyLoadFailed("无填充");
                                return;
                            }
                        } else {
                            notifyLoadFailed(engineData.getMessage());
                        }
                    } else {
                        LogX.e(SplashAdView.this, "data:");
                        notifyLoadFailed("无填充");
                        return;
                    }
                } catch (Exception e) {
                    LogX.e(SplashAdView.this, "e:" + e);
                    notifyLoadFailed("无填充");
                }

            }

            @Override
            public void onFailure(int statusCode, String message) {
                LogX.e(SplashAdView.this, "没填充或广告加载失败: code:" + statusCode + " message:" + message);
                // The request's failure message is passed through unchanged.
                notifyLoadFailed(message);
            }
        });
        action.execute();
    }

    /**
     * 加载素材
     */
    public final void loadMaterial(final SAAllianceAdData adData) {

        final Material material = adData.getMaterial();
        final String videoUrl = material.getVideourl();
        // Any non-null video URL, even an empty one, counts as video: it is reported ready at once
        // without fetching anything, and the video itself is loaded later in showAd.
        if (videoUrl != null) {

            price = adData.getPrice();
            onAdReady(delegate);
        } else {
            // 加载图片
            ImageLoader.getInstance().load(material.getAdm(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(String imgUrl, Bitmap bitmap) {
                    // Bitmap kept for showAd, which sets it on splashImage for templates 1 and 2.
                    image = bitmap;
                    price = adData.getPrice();
                    onAdReady(delegate);
                }

                @Override
                public void onError(String imgUrl, Exception ex) {
                    // An image failure reports both a load failure and status 2, the same status
                    // the video error path sends.
                    notifyLoadFailed("素材加载失败");
                    onAdStatus(2, "");
                }
            });
        }
    }

    @Override
    public void onShow(ViewGroup container) {
        // Base handling runs first, then the view is built.
        super.onShow(container);
        showAd(container);
    }

    public final void showAd(ViewGroup container) {

        // Showing needs a loaded ad and a target container; otherwise the show-failure callback
        // fires and nothing is added.
        if (adData == null || container == null) {
            notifyShowFailed("Show failure");
            return;
        }

        final int resType = adData.getRestype();
        final Material material = adData.getMaterial();
        final String tempid = material.getTempid();
        // Builds the view and binds all the view fields before any of them are used below.
        final View view = createAdView(tempid, resType);
        if (view == null) {
            notifyShowFailed("Show failure");
            return;
        }

        GestureDetector gestureDetector = new GestureDetector(new myGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is fed to the gesture detector; returning false leaves the event
                // unconsumed, so the click listener below still fires.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The show callback and both show reports fire when the view reaches a window,
                // after container.addView below, not when the view is created.
                if(delegate != null && delegate.getAdListener() != null) {
                    delegate.getAdListener().onAdShow();
                }
                reportShow("", "", adData);

                // 添加开屏上报
                AdReporter.getInstance().report(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad click silences a playing video, shows the audio-off icon and drops the
                // player reference, so a later click does not touch it again.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0f, 0f);
                    audioSwitch.setImageResource(R.drawable.nmadssp_audio_off);
                    muted = false;
                    mediaPlayer = null;
                }
                if(delegate != null && delegate.getAdListener() != null) {
                    delegate.getAdListener().onAdClick();
                }
                long clickUpTime = System.currentTimeMillis();
                // Stores the click time and the whole seconds elapsed since the start timestamp
                // recorded at show time. For example, a start at 10000 ms and a click at 13700 ms
                // gives 3 through integer division.
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = "" + clickUpTime;
                int progressSeconds = (int) ((clickUpTime - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000);
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE = progressSeconds + "";
                handleClick(material, adData);
            }
        });

        // Template ids 1 and 2 are image styles and 3 and 4 are video styles; the comparison
        // ignores case.
        if ("1".equalsIgnoreCase(tempid) || "2".equalsIgnoreCase(tempid)) {
            // 仅仅处理图片样式
            splashImage.setImageBitmap(image);
            // Whatever the container held is replaced by the ad view, which triggers the attach
            // callback above once the container is in a window.
            container.removeAllViews();
            container.addView(view);

            // Window position and the bitmap's intrinsic size go into static SAAllianceAdParams
            // fields, together with the start time that the click handler later subtracts from.
            int[] location = new int[2];
            view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
            int x = location[0];
            int y = location[1];
            SAAllianceAdParams.__LEMON__WIDTH__VALUE = splashImage.getDrawable().getIntrinsicWidth() + "";
            SAAllianceAdParams.__LEMON__HEIGHT__VALUE = splashImage.getDrawable().getIntrinsicHeight() + "";
            SAAllianceAdParams.__LEMON__AD__X__VALUE = x + "";
            SAAllianceAdParams.__LEMON__AD__Y__VALUE = y + "";
            SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
            Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " + SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
            Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " + SAAllianceAdParams.__LEMON__AD__Y__VALUE);
            // Only the image view, the countdown and the logo are made visible here.
            applyMaterialVisibility(tempid);
            // 设置倒计时
            countDownHandler.sendEmptyMessageAtTime(0, 1000);

        } else if ("3".equalsIgnoreCase(tempid) || "4".equalsIgnoreCase(tempid)) {
            // 仅仅处理视频的样式
            videoView.setVideoURI(Uri.parse(material.getVideourl()));
            // Fill-parent size with all four parent edges aligned stretches the video across its
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(params);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            // With no media controller, no playback controls appear over the ad.
            videoView.setMediaController(null);
            videoView.requestFocus();

            // The view is added before preparation finishes; the prepared listener later reads its
            // window position.
            container.removeAllViews();
            container.addView(view);

            applyMaterialVisibility(tempid);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {

                    // Stored so that an ad click can silence this player.
                    mediaPlayer = mp;
                    // Scales the video to fill the view, cropping whatever overflows.
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    // Fades the video layout to full opacity over 1 ms.
                    videoLayout.animate().setDuration(1);
                    videoLayout.animate().alpha(1.f);
                    int[] location = new int[2];
                    view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    // Video size comes from the laid-out VideoView rather than an intrinsic image
                    // size, and the start time is reset here, when playback begins.
                    SAAllianceAdParams.__LEMON__WIDTH__VALUE = videoView.getWidth() + "";
                    SAAllianceAdParams.__LEMON__HEIGHT__VALUE = videoView.getHeight() + "";
                    SAAllianceAdParams.__LEMON__AD__X__VALUE = x + "";
                    SAAllianceAdParams.__LEMON__AD__Y__VALUE = y + "";
                    SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                    Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " + SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                    Log.e("myGestureListenerAdPara", SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " + SAAllianceAdParams.__LEMON__AD__Y__VALUE);

                    // Playback and the countdown start only once the player is prepared, so a
                    // video that never prepares never counts down.
                    videoView.start();
                    // 设置倒计时
                    countDownHandler.sendEmptyMessageAtTime(0, 1000);
                    // Playback starts silent and muted=false matches that, so the first tap on the
                    // audio switch raises the volume.
                    mp.setVolume(0f, 0f);
                    muted = false;
                    audioSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles between volume 0 and 1, swapping the icon and flipping muted
                            // on each tap.
                            if (muted) {
                                mp.setVolume(0f, 0f);
                                audioSwitch.setImageResource(R.drawable.nmadssp_audio_off);
                                muted = false;
                            } else {
                                mp.setVolume(1f, 1f);
                                audioSwitch.setImageResource(R.drawable.nmadssp_audio_on);
                                muted = true;
                            }
                        }
                    });

                    // Status 1 is sent once the video is prepared and playing; status 2 marks the
                    // failure paths.
                    onAdStatus(1, "");
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A playback error reports a show failure and status 2; returning false tells
                    // the player that this listener did not handle the error.
                    notifyShowFailed("Show failure");
                    onAdStatus(2, "");
                    return false;
                }
            });

        }
        // The skip listener is set whatever the template id.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every pending tick so the countdown stops, then notifies skip and sends
                // report code 8 with the current time.
                countDownHandler.removeCallbacksAndMessages(null);
                if(delegate != null && delegate.getAdListener() != null) {
                    delegate.getAdListener().onAdSkip();
                }

                // 添加跳过上报
                AdReporter.getInstance().report(8, 1, 1, String.valueOf(System.currentTimeMillis()), adData);
            }
        });
    }

    /**
     * 展示的 View
     *
     * @param tempid 模板样式
     */
    public final View createAdView(String tempid, int resType) {

        View view = null;
        // An empty or null template id yields no view, and showAd then reports a show failure.
        if (TextUtils.isEmpty(tempid)) {
            return null;
        }

        // Inflated with the activity from the weak reference and no parent; showAd attaches it to
        // the container.
        view = LayoutInflater.from(weakActivity.get()).inflate(R.layout.layout_nmssp_splash, null, false);
        // These fields are overwritten on each call, so they refer to the most recently inflated
        // layout.
        splashImage = view.findViewById(R.id.iv_nm_splash_content);
        videoLayout = view.findViewById(R.id.layout_nm_splash_video);
        videoView = view.findViewById(R.id.vv_nm_splash_video);
        countDownText = view.findViewById(R.id.tv_nm_splash_count_down);
        logoView = view.findViewById(R.id.iv_nm_logo);
        audioSwitch = view.findViewById(R.id.iv_nm_splash_audio_switch);

        // A text-mark res type shows the text badge and a logo-mark one shows the logo; any other
        // keeps the layout's default image.
        if (AdTypeChecker.isTextMarkType(resType)) {
            logoView.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (AdTypeChecker.isLogoMarkType(resType)) {
            logoView.setImageResource(R.drawable.nmadssp_logo_ad);
        }

        return view;
    }

    /**
     * 按模板样式设置各控件的可见性
     *
     * @param tempid 模板样式
     */
    public final void applyMaterialVisibility(String tempid) {

        try {
            // Only templates 1 to 4 change which content view shows; for any other id the layout
            // defaults stay.
            boolean bPic = "1".equalsIgnoreCase(tempid);
            if (bPic || "2".equalsIgnoreCase(tempid)) {
                // 处理图片
                audioSwitch.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
            } else if ("3".equalsIgnoreCase(tempid) || "4".equalsIgnoreCase(tempid)) {
                // 处理视频
                splashImage.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                audioSwitch.setVisibility(View.VISIBLE);
            }
            // The countdown and the logo become visible for every template id.
            countDownText.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Countdown tick: shows the remaining seconds plus the skip text, then either fires time-over
     * at 0 or decrements and schedules the next tick 1 s later. Starting from 5, the text shows 5,
     * 4, 3, 2, 1, 0, and time-over comes on the sixth tick, about 5 s after the first.
     */
    public Handler countDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (countDownText != null) {
                // The skip text is fetched through weakActivity on every tick, so the activity
                // must still be reachable while the countdown runs.
                countDownText.setText(countDown.get() + " " + weakActivity.get().getResources().getString(R.string.nm_skip_tip));
            }
            // At zero nothing more is scheduled, so time-over fires once unless another message is
            // sent.
            if (countDown.get() == 0) {
                if(delegate != null && delegate.getAdListener() != null) {
                    delegate.getAdListener().onAdTimeOver();
                }

            } else {
                countDown.decrementAndGet();
                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Empty until the material is ready.
     */
    public String getPrice() {
        return price;
    }
}
