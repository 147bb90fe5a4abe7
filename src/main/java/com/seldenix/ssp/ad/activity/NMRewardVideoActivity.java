/*
 * Plays a full-screen reward video ad from ad data passed in the intent, grants the reward after a
 * countdown, and reports each stage to the static RewardVideoCallback listener. Playback starts on
 * a MediaPlayer taken from RewardVideoCallback.mediaPlayerCache and drawn on a SurfaceView. Three
 * seconds in, playVideo pauses and hides that player and hands playback to a WlMedia player on a
 * WlSurfaceView set up by initPlayer. A main-thread handler counts down once per second from the
 * material's duration, calls onReward at zero and then shows the end card. Clicks, the close
 * dialog and onStop, onRestart and onResume pause and resume both players and the countdown
 * through shared flags such as videoPaused, userInteracted, dialogShowing and stopped.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.reward.RewardVideoCallback;
import com.seldenix.ssp.ad.util.AdTypeChecker;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.SharedHelper;
import com.seldenix.ssp.ad.utils.UIUtils;
import com.seldenix.ssp.ad.utils.myGestureListener;
import com.seldenix.ssp.ad.view.RewardVideoTipDialog;
import com.ywl5320.wlmedia.WlMedia;
import com.ywl5320.wlmedia.enums.WlComplete;
import com.ywl5320.wlmedia.listener.WlOnMediaInfoListener;
import com.ywl5320.wlmedia.listener.WlOnVideoViewListener;
import com.ywl5320.wlmedia.surface.WlSurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NMRewardVideoActivity extends Activity {

    /**
     * Static and read by every callback here; each use is null-checked, and onDestroy sets it to
     * null, so events after that report nothing.
     */
    public static RewardVideoCallback rewardListener = null;
    /**
     * Set in onCreate and passed as the activity argument to most listener callbacks.
     */
    public static Activity currentActivity = null;

    public SAAllianceAdData adData = null;
    public String videoUrl;
    public Material material;
    public int resType;
    public String tempId;
    public View rootView;

    public TextView countDownText = null;
    public CheckBox audioSwitch = null;
    public TextView closeText = null;
    public FrameLayout infoLayout = null;
    public LinearLayout controlLayout = null;
    public TextView downloadText = null;

    public ImageView logoImage = null;
    public ImageView iconImage = null;

    public TextView nameText = null;
    public TextView descText = null;

    public SurfaceView videoSurface = null;
    public MediaPlayer mediaPlayer = null; // 播放器
    public SurfaceHolder surfaceHolder = null;  // 显示区域

    /**
     * Set and cleared by the SurfaceHolder callbacks; startPlayback attaches the MediaPlayer
     * display only while it is true.
     */
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);  // 表示渲染视频帧的表面是否准备好。
    /**
     * Set by startPlayback and cleared by releasePlayer; playVideo does nothing with an existing
     * MediaPlayer until it is true.
     */
    public AtomicBoolean started = new AtomicBoolean(false);  // 开始

    /**
     * Seconds left, starting at -1 until createAdView sets it from the material duration.
     */
    public volatile AtomicInteger countDown = new AtomicInteger(-1);  // 计时
    /**
     * Guards onReward so it runs once even if a countdown message reaches zero again.
     */
    public boolean countDownFinished = false; // 计数完成
    /**
     * Position in milliseconds, taken from MediaPlayer or scaled from WlMedia time.
     */
    public int playPosition = 0;
    /**
     * Set by clicks, onStop and the 3-second handover; once true, surfaceCreated no longer starts
     * playback, and the audio switch and continue button act on WlMedia instead of MediaPlayer.
     */
    public boolean videoPaused = false;
    public WlSurfaceView wlSurfaceView;
    public boolean audioMuted;
    public Handler handler = new Handler();
    /**
     * Read by the delayed runnables in onRestart and playVideo, which skip resuming while it is
     * true.
     */
    public volatile boolean stopped = false; //程序过后台,true
    /**
     * Set by ad clicks and cleared by onStop; onResume restarts playback only when it is set, and
     * the handover does not resume WlMedia while it is true.
     */
    public boolean userInteracted = false; //点击广告
    public RewardVideoTipDialog tipDialog;
    /**
     * True while the close-confirmation dialog is up; the handover does not resume WlMedia while
     * it is set.
     */
    public boolean dialogShowing = false;

    /**
     * Created on the main thread, so messages run there. Each message shows the current count,
     * then either ends the countdown at zero or decrements and schedules the next message one
     * second later. Example: a duration of 3 shows 3, 2, 1, 0, and onReward and the end card come
     * at 0, about three seconds after the first message. Pausing code clears pending messages, and
     * resuming code sends one new message.
     */
    public Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDownText != null) {
                String countDownStr = String.format(getResources().getString(R.string.nm_reward_video_count_down_tip), countDown.get());
                countDownText.setText(countDownStr);
            }
            if (countDown.get() == 0) {
                if (!countDownFinished) {
                    countDownFinished = true;
                    if (rewardListener != null) {
                        rewardListener.onReward();
                    }
                }
                // No further message is scheduled at zero, so the countdown stops here.
                showEndCard();
            } else {
                countDown.decrementAndGet();
                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so later callbacks that pass currentActivity refer to this instance.
        currentActivity = this;

        Intent intent = getIntent();
        // Each failed check below reports onError and returns before setContentView, which leaves
        // the activity without content.
        if (intent == null) {
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }

        adData = intent.getParcelableExtra("extra_name_land_page_ad_data");

        // The MediaPlayer is read from the shared cache under the fixed key "videoUrl", not under
        // the material URL; without it the ad cannot start.
        mediaPlayer = RewardVideoCallback.mediaPlayerCache.get("videoUrl");
        if (mediaPlayer == null) {
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }
        if (adData == null) {
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }

        material = adData.getMaterial();
        if (material == null) {
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }

        resType = adData.getRestype();
        tempId = material.getTempid();

        // A failure while reading the URL is logged and reported as an error.
        try {
            videoUrl = material.getVideourl();
        } catch (Exception e) {
            LogX.e(this, "e:" + e);
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }
        // Template "18" forces landscape and "19" forces portrait; any other id keeps the current
        // orientation.
        if ("18".equalsIgnoreCase(tempId)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("19".equalsIgnoreCase(tempId)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // videoUrl must be assigned before this call, because createAdView checks the field rather
        // than a parameter.
        rootView = createAdView(tempId, resType, material);
        if (rootView == null) {
            if (rewardListener != null) {
                rewardListener.onError(NMRewardVideoActivity.this);
            }
            return;
        }
        // On attach, playVideo runs and onShow is reported; playVideo does nothing with the cached
        // MediaPlayer until startPlayback has set started.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                playVideo(videoUrl);
                if (rewardListener != null) {
                    rewardListener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // The detector sees every touch, but onTouch returns false, so the root view's click
        // listener still fires.
        final GestureDetector gestureDetector = new GestureDetector(new myGestureListener());
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }

        });
        if (videoSurface != null) {
            surfaceHolder = videoSurface.getHolder();
            if (surfaceHolder != null) {
                // surfaceCreated stores the holder, marks the surface ready and starts playback
                // unless a click or onStop has paused the video; surfaceDestroyed clears the flag,
                // so later startPlayback calls skip setDisplay.
                surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        surfaceHolder = holder;
                        surfaceReady.set(true);
                        if (!videoPaused) {
                            startPlayback(videoUrl);
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        surfaceReady.set(false);
                    }
                });
            }
        }

        if (rootView != null) {
            // The flags are set on every click, which lets onResume restart playback later. The
            // countdown is cleared and onAdClick reported only when a listener exists. Both
            // players are paused, the position saved and the surface hidden only while MediaPlayer
            // is playing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPaused = true;
                    userInteracted = true;
                    countDownHandler.removeCallbacksAndMessages(null);
                    if (rewardListener != null) {
                        LogX.i(NMRewardVideoActivity.this, "激励点击:");
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            wlMedia.pause();
                            playPosition = mediaPlayer.getCurrentPosition();
                            videoSurface.setVisibility(View.GONE);
                        }
                        rewardListener.onAdClick(currentActivity);
                    }
                }
            });
        }

        // The content view must be set before initPlayer, which finds the WlSurfaceView with
        // findViewById.
        setContentView(rootView);

        initPlayer(videoUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardListener != null) {
            rewardListener = null;
        }
        // Runs after the listener is cleared, so releasing the players reports nothing.
        releasePlayer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clearing stopped lets the delayed resume below run unless onStop fires again within the
        // 1500 ms.
        stopped = false;
        // Waits 1500 ms off the main thread, then resumes on the main thread only if the activity
        // was not stopped again in that time.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            // Unchecking the switch and setting volume 100 restores sound on
                            // return, whatever the switch showed before.
                            audioSwitch.setChecked(false);
                            countDownHandler.sendEmptyMessageDelayed(0, 1000);
                            wlMedia.resume();
                            wlMedia.setVolume(100);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tipDialog != null) {
            tipDialog.hide();
        }
        stopped = true;
        userInteracted = false;
        // Pending countdown messages are removed so the count does not advance while stopped;
        // onRestart sends a new one.
        countDownHandler.removeCallbacksAndMessages(null);
        // A playing MediaPlayer is released and dropped, so only WlMedia can resume after this;
        // videoPaused keeps surfaceCreated from trying to start it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
            videoPaused = true;
            wlMedia.pause();
        } else {
            if (wlMedia != null) wlMedia.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop clears userInteracted, so this branch runs only when a click set the flag and the
        // activity resumed without being stopped; a return from the background goes through
        // onRestart instead.
        if (userInteracted) {
            userInteracted = false;
            audioSwitch.setChecked(false);  //Checked = false 不勾选
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
            //显示播放
            wlMedia.resume();
            wlMedia.setVolume(100);
        }
    }

    /**
     * Back is ignored; the close button with its confirmation dialog is how the user leaves before
     * the countdown ends.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 创建模版
     */
    public final View createAdView(String tempId, int resType, Material material) {
        // Returns null for an empty template id, a missing material or an empty videoUrl field,
        // and onCreate treats null as an error.
        if (TextUtils.isEmpty(tempId) || material == null) {
            return null;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        // Inflated without a parent; onCreate makes it the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_nmssp_reward_video, null, false);
        if (view == null) {
            return null;
        }
        videoSurface = view.findViewById(R.id.sv_nm_reward_video_ad);
        countDownText = view.findViewById(R.id.tv_nm_reward_video_count_down);
        audioSwitch = view.findViewById(R.id.cb_nm_reward_video_audio_switch);
        closeText = view.findViewById(R.id.tv_nm_reward_video_close);
        infoLayout = view.findViewById(R.id.layout_nm_reward_video_info);
        controlLayout = view.findViewById(R.id.layout_nm_reward_video_control);
        iconImage = view.findViewById(R.id.iv_nm_reward_video_icon);

        nameText = view.findViewById(R.id.tv_nm_reward_video_name);
        descText = view.findViewById(R.id.tv_nm_reward_video_desc);
        downloadText = view.findViewById(R.id.tv_nm_reward_video_download);
        logoImage = view.findViewById(R.id.iv_nm_logo);

        // 没有时长时默认 30 秒
        if (material.getDuration() == 0) {
            material.setDuration(30);
        }
        // The countdown starts from the duration in seconds, and the same value is stored as a
        // string in SAAllianceAdParams.__LEMON__VIDEO_TIME__VALUE; for example, 30 becomes "30".
        countDown.set(material.getDuration());
        SAAllianceAdParams.__LEMON__VIDEO_TIME__VALUE = material.getDuration() + "";

        if (countDownText != null) {
            // The text is set only for a positive count; the handler rewrites it on each tick.
            if (countDown.get() > 0) {
                String countDownStr = String.format(getResources().getString(R.string.nm_reward_video_count_down_tip), countDown.get());
                countDownText.setText(countDownStr);
            }
        }

        if (nameText != null) {
            nameText.setText(material.getApkname());
        }

        if (descText != null) {
            descText.setText(material.getDesc());
        }
        if (iconImage != null) {
            // The icon is loaded from material.getAdm(); a failed load leaves the image unchanged.
            ImageLoader.getInstance().load(material.getAdm(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    iconImage.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String url, Exception e) {
                }
            });
        }

        // The download label is shown only when getLdptype() is 1.
        if (material.getLdptype() == 1) {
            if (downloadText != null) {
                downloadText.setVisibility(View.VISIBLE);
            }
        }

        if (audioSwitch != null) {
            // While MediaPlayer exists and is not paused, the switch sets its volume on the 0 to 1
            // scale; otherwise it sets WlMedia's volume to 0 or 100. Checked means muted.
            audioSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null && !videoPaused) {
                        audioMuted = audioSwitch.isChecked();
                        if (audioMuted) {
                            mediaPlayer.setVolume(0, 0);
                        } else {
                            mediaPlayer.setVolume(1, 1);
                        }
                    } else {
                        if (wlMedia != null) {
                            audioMuted = audioSwitch.isChecked();
                            if (audioMuted) {
                                wlMedia.setVolume(0);
                            } else {
                                wlMedia.setVolume(100);
                            }
                        }
                    }
                }
            });
        }

        if (closeText != null) {
            // Close pauses the countdown and any playing player, then asks for confirmation; the
            // dialog can't be dismissed by touching outside it.
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = true;
                    countDownHandler.removeCallbacksAndMessages(null);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    if (wlMedia != null && wlMedia.isPlaying()) {
                        wlMedia.pause();
                    }
                    tipDialog = new RewardVideoTipDialog(NMRewardVideoActivity.this);
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setContentStr(getResources().getString(R.string.nm_reward_video_close_tip));
                    // Abandon releases both players, drops the cache entry so the same MediaPlayer
                    // is not reused, and reports onAdClose. The cache removal and onAdClose happen
                    // only with a listener.
                    tipDialog.setNegativeButton(R.string.nm_abandon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            releasePlayer();
                            if (rewardListener != null) {
                                try {
                                    RewardVideoCallback.mediaPlayerCache.remove("videoUrl");
                                } catch (Exception e) {

                                }
                                rewardListener.onAdClose(currentActivity);
                            }
                        }
                    });
                    // Continue restarts the countdown with one message and restarts MediaPlayer if
                    // it is still active and not paused; otherwise it resumes WlMedia.
                    tipDialog.setPositiveListener(R.string.nm_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShowing = false;
                            countDownHandler.sendEmptyMessageDelayed(0, 1000);
                            if (mediaPlayer != null && !mediaPlayer.isPlaying() && !videoPaused) {
                                mediaPlayer.start();
                            } else {
                                if (wlMedia != null) wlMedia.resume();
                            }
                        }
                    });
                    // Shown only if the activity is not finishing and this dialog is not already
                    // showing.
                    if (!isFinishing() && !tipDialog.isShowing()) {
                        tipDialog.show();
                    }
                }
            });
        }

        // Both mark types set the same drawable, and the background color applies in every case.
        if (AdTypeChecker.isTextMarkType(resType)) {
            logoImage.setImageResource(R.drawable.nmadssp_logo_ad_noback);
        } else if (AdTypeChecker.isLogoMarkType(resType)) {
            logoImage.setImageResource(R.drawable.nmadssp_logo_ad_noback);
        }
        logoImage.setBackgroundColor(Color.argb(255, 150, 150, 180));
        return view;
    }

    /**
     * 初始化播放器开始播放视频
     */
    public final void startPlayback(String videoUrl) {
        // An empty URL reports onError. With a cached MediaPlayer, this attaches the display if
        // the surface exists, sets started so playVideo plays, shows the info panel and begins the
        // countdown. Without a MediaPlayer nothing else happens.
        if (TextUtils.isEmpty(videoUrl)) {
            if (rewardListener != null) {
                rewardListener.onError(currentActivity);
            }
            return;
        }
        if (mediaPlayer != null) {
            if (surfaceReady.get()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            started.set(true);
            playVideo(videoUrl);
            showVideoInfo();
            // sendEmptyMessageAtTime takes an absolute uptime; an uptime of 1000 ms has already
            // passed, so the first tick runs right away and shows the full count.
            countDownHandler.sendEmptyMessageAtTime(0, 1000);
            if (rewardListener != null) {
                rewardListener.onVideoStart();
            }
        }
    }

    /**
     * 播放激励视频，3秒后切换到 WlMedia 播放
     */
    public final void playVideo(String videoUrl) {
        // With no MediaPlayer this defers to startPlayback; with one it acts only after started is
        // set. It then either seeks to the saved "adTime" position or starts playing and schedules
        // the handover to WlMedia after 3000 ms. Exceptions are printed and swallowed.
        try {
            if (mediaPlayer == null) {
                startPlayback(videoUrl);
            } else if (started.get()) {
                mediaPlayer.setVolume(1, 1);
                if (RewardVideoCallback.resumeFromSavedTime) {
                    // In this branch the player is only seeked; nothing here starts it or
                    // schedules the handover.
                    mediaPlayer.seekTo(SharedHelper.getInstance().getInt(this, "adTime", 0));
                } else {
                    mediaPlayer.start();
                    // After 3 s the MediaPlayer is paused, its position saved, its surface hidden
                    // and its sound muted, and videoPaused is set so later controls act on
                    // WlMedia. Unless the activity is stopped, WlMedia takes the switch's volume
                    // and resumes if no dialog or click has paused playback.
                    handler.postDelayed(() -> {
                        videoPaused = true;
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            playPosition = mediaPlayer.getCurrentPosition();
                            videoSurface.setVisibility(View.GONE);
                            mediaPlayer.setVolume(0, 0);
                        }
                        if (!stopped) {
                            if (wlMedia != null) {
                                audioMuted = audioSwitch.isChecked();
                                if (audioMuted) {
                                    wlMedia.setVolume(0);  //0 表示静音
                                } else {
                                    wlMedia.setVolume(100);
                                }
                            }
                            if (!dialogShowing && !userInteracted) {
                                wlMedia.resume();
                            }
                        }
                    }, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by a new instance in initPlayer and set to null by releasePlayer.
     */
    public WlMedia wlMedia = new WlMedia();
    public boolean mediaReady = false;

    public final void initPlayer(String filePath) {
        // Must run after setContentView. The WlMedia is scaled to the screen size and given
        // videoUrl, and it prepares only once the WlSurfaceView reports initSuccess.
        wlMedia.setVolume(100);
        wlSurfaceView = findViewById(R.id.wlsurfaceview);
        wlMedia = new WlMedia();
        wlMedia.scaleVideo(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this));
        wlMedia.setSource(filePath);
        wlSurfaceView.setWlMedia(wlMedia);
        wlMedia.setOnMediaInfoListener(new WlOnMediaInfoListener() {

            @Override
            public void onPrepared() {
                // When prepared, WlMedia is muted unless a click has already paused the video, and
                // then started; the handover in playVideo later sets its volume from the audio
                // switch.
                if (!videoPaused) {
                    wlMedia.setVolume(0);
                }
                wlMedia.start();
            }

            @Override
            public void onError(int code, String msg) {

            }


            @Override
            public void onComplete(WlComplete type, String msg) {
                // Reported with currentActivity each time WlMedia signals completion, separately
                // from the countdown reward.
                if (rewardListener != null) {
                    rewardListener.onVideoComplete(currentActivity);
                }
            }

            @Override
            public byte[] decryptBuffer(byte[] encryptBuffer) {
                return new byte[0];
            }

            @Override
            public byte[] readBuffer(int read_size) {
                return new byte[0];
            }

            @Override
            public void onLoad(boolean load) {

            }

            @Override
            public void onTimeInfo(double currentTime, double totalTime) {
                // Scaled by 1000 to match the millisecond positions MediaPlayer reports; for
                // example, 12.5 becomes 12500.
                playPosition = (int) (currentTime * 1000);
            }

            @Override
            public void onPause(boolean isPause) {

            }

            @Override
            public void onLoopPlay(int loopnumber) {

            }

            @Override
            public void onSeekFinish() {

            }
        });

        wlSurfaceView.setOnVideoViewListener(new WlOnVideoViewListener() {
            @Override
            public void initSuccess() {
                // Preparation waits for the surface so the prepared callback has somewhere to
                // draw.
                wlMedia.prepared();
            }


            @Override
            public void onSingleClick() {
                // Mirrors the root view's click. The flags are always set, while logging, clearing
                // the countdown and onAdClick depend on a listener.
                videoPaused = true;
                userInteracted = true;
                if (rewardListener != null) {
                    LogX.i(NMRewardVideoActivity.this, "激励点击:");
                    countDownHandler.removeCallbacksAndMessages(null);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        wlMedia.pause();
                        playPosition = mediaPlayer.getCurrentPosition();
                        videoSurface.setVisibility(View.GONE);
                    } else {
                        // After the handover only WlMedia plays, so its current time is saved in
                        // milliseconds before it pauses.
                        if (wlMedia != null && wlMedia.isPlaying()) {
                            playPosition = (int) (wlMedia.getNowTime() * 1000);
                            wlMedia.pause();
                        }
                    }
                    rewardListener.onAdClick(currentActivity);
                }
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void moveX(double distance, int slideDirection) {

            }

            @Override
            public void moveLeft(double distance, int slideDirection) {

            }

            @Override
            public void moveRight(double distance, int slideDirection) {

            }

            @Override
            public void onSurfaceChange(int surfaceWidth, int surfaceHeight) {

            }
        });
        wlSurfaceView.setClickable(false);
    }

    /**
     * 关闭视频
     */
    public final void releasePlayer() {
        // Nulling each player after release makes a second call, such as abandon followed by
        // onDestroy, skip it.
        started.set(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wlMedia != null) {
            wlMedia.release();
            wlMedia = null;
        }
    }

    /**
     * 视频播放信息
     */
    public final void showVideoInfo() {
        // Used when playback starts: the countdown is shown, the control layout hidden and the
        // info panel shown; showEndCard reverses the first two.
        if (countDownText != null) {
            countDownText.setVisibility(View.VISIBLE);
        }
        if (controlLayout != null) {
            controlLayout.setVisibility(View.GONE);
        }
        if (infoLayout != null) {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束查看
     */
    public final void showEndCard() {
        // At zero the close button is rebound to report onAdClose directly, replacing the
        // confirmation dialog; the countdown is hidden and the control layout shown.
        if (closeText != null) {
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewardListener != null) {
                        rewardListener.onAdClose(currentActivity);
                    }
                }
            });
        }
        countDownText.setVisibility(View.GONE);
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

}
