/*
 * Runs the reward video flow under Robolectric. load attaches the shared interaction listener to
 * the ad, showAd starts NMRewardVideoActivity by intent, and show builds that screen from the
 * intent so tests can drive playback, countdown, reward, close, taps and failures. Surfaces and
 * time move only by hand: surfaceReady fires the surface callbacks that begin playback, and
 * idleFor advances the main looper's clock. Callback names gather in events in order, and reports
 * are awaited through the base class.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAd;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.api.rewardvideo.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.reward.RewardVideoCallback;
import com.seldenix.ssp.ad.view.DownloadTipDialog;
import com.seldenix.ssp.ad.view.RewardVideoTipDialog;
import com.ywl5320.wlmedia.WlMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest extends ServerTestBase {
    /**
     * Never cleared by load, so after a second show in one test the newest events sit at the end.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private SARewardVideoAd ad;
    private ActivityController<NMRewardVideoActivity> screenController;

    private final SARewardVideoAdInteractionListener interaction = new SARewardVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onVideoStart() {
            events.add("videoStart");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        // Each test gets a fresh host activity; the video URL is then registered with
        // Robolectric's MediaPlayer at a 5000 ms duration and no preparation delay.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's part: Robolectric's MediaPlayer is told about the stand-in server's video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(baseUrl + "/files/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private void load(String posId) {
        SAAllianceAdSdk.getSAAllianceAdManager().loadRewardVideoAd(activity, params(posId),
                new SARewardVideoAdLoadListener() {
                    @Override
                    public void onRewardVideoAdLoad(SARewardVideoAd rewardVideoAd) {
                        ad = rewardVideoAd;
                        ad.setRewardVideoAdInteractionListener(interaction);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error " + msg);
                    }
                });
        // Ends on whichever comes first, an ad or an error; ad is not reset here, so when it is
        // already set the wait ends at once.
        await(() -> ad != null || !events.isEmpty());
    }

    private NMRewardVideoActivity show(String posId) {
        load(posId);
        ad.showAd(activity);
        // showAd only starts the screen by intent; building the activity from that intent lets the
        // test launch it as the system would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        screenController = Robolectric.buildActivity(NMRewardVideoActivity.class, intent).setup();
        return screenController.get();
    }

    private static void surfaceReady(NMRewardVideoActivity screen) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(screen.videoSurface).getFakeSurfaceHolder();
        // Copied first, so a callback that adds or removes callbacks during the loop cannot
        // disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs what falls due, which is how countdowns
        // elapse in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void videoPlaysCountsDownRewardsAndCloses() throws Exception {
        NMRewardVideoActivity screen = show("reward");
        assertEquals("Demo Game", screen.nameText.getText().toString());
        assertEquals("Reward video ad", screen.descText.getText().toString());
        // The countdown opens at 5 for this ad; the download ad opens at 30.
        assertEquals(String.format(screen.getString(R.string.nm_reward_video_count_down_tip), 5),
                screen.countDownText.getText().toString());
        assertEquals(View.GONE, screen.downloadText.getVisibility());

        surfaceReady(screen);
        // Nothing plays until the surface exists; creating it brings show and then videoStart.
        assertEquals(List.of("show", "videoStart"), events);
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals("20.0", awaitReport("ad", "event", 7).getString("price"));

        // Ten seconds covers the five-second countdown, and the reward must come exactly once.
        idleFor(10);
        assertEquals(1, Collections.frequency(events, "reward"));
        assertEquals(View.VISIBLE, screen.controlLayout.getVisibility());
        assertEquals(View.GONE, screen.countDownText.getVisibility());
        // After three seconds the stand-in player takes over from the first player.
        assertTrue(screen.wlMedia.isPlaying());

        screen.closeText.performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(screen.isFinishing());
        WlMedia player = screen.wlMedia;
        // The screen is driven through pause, stop and destroy before the released player is
        // probed below.
        screenController.pause().stop().destroy();
        // Both players are released: the second one cannot start again.
        player.start();
        assertFalse(player.isPlaying());
    }

    @Test
    public void closeBeforeTheEndAsksFirst() {
        NMRewardVideoActivity screen = show("reward");
        surfaceReady(screen);

        // Closing before the countdown ends raises a tip dialog instead of finishing.
        screen.closeText.performClick();
        RewardVideoTipDialog tip = (RewardVideoTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Confirming keeps the video going, so ten more seconds still earn the reward.
        tip.mOkTv.performClick();
        idleFor(10);
        assertTrue(events.contains("reward"));

        NMRewardVideoActivity second = show("reward");
        surfaceReady(second);
        second.closeText.performClick();
        ((RewardVideoTipDialog) ShadowDialog.getLatestDialog()).mCancelTv.performClick();
        // Declining finishes the screen, records close, and leaves no cached player under the key
        // checked below.
        assertTrue(second.isFinishing());
        assertEquals("close", events.get(events.size() - 1));
        assertFalse(RewardVideoCallback.mediaPlayerCache.containsKey("videoUrl"));
    }

    @Test
    public void tapPausesAndOpensLandingPage() {
        NMRewardVideoActivity screen = show("reward");
        surfaceReady(screen);

        // A tap pauses playback, so even ten seconds later no reward is given, while click is
        // recorded and a landing page starts.
        screen.rootView.performClick();
        idleFor(10);

        assertFalse(screen.mediaPlayer.isPlaying());
        assertFalse(events.contains("reward"));
        assertTrue(events.contains("click"));
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(SAAllianceWebViewActivity.class.getName(), landing.getComponent().getClassName());
        awaitReport("ad", "event", 9);

        // Back from the landing page, the video and the countdown go on, on the main thread.
        screenController.pause().stop().restart().resume();
        // Two real seconds without the looper running leave the player stopped, so resuming
        // depends on main-thread work, which the await below then waits for.
        LockSupport.parkNanos(2_000_000_000L);
        assertFalse(screen.wlMedia.isPlaying());
        await(() -> screen.wlMedia.isPlaying());
        idleFor(10);
        assertTrue(events.contains("reward"));
    }

    @Test
    public void downloadAdShowsDownloadTextAndDefaultDuration() {
        NMRewardVideoActivity screen = show("reward-download");
        // A download ad shows its download text and opens its countdown at 30.
        assertEquals(View.VISIBLE, screen.downloadText.getVisibility());
        assertEquals(String.format(screen.getString(R.string.nm_reward_video_count_down_tip), 30),
                screen.countDownText.getText().toString());

        // Tapping a download ad asks first with a download prompt rather than opening a page.
        screen.rootView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
    }

    @Test
    public void screenWithoutAdDataOrPlayerReportsErrorAndCloses() {
        load("reward");
        // Set by hand because this screen is not launched through showAd, so its failure still
        // reaches this test's load listener.
        NMRewardVideoActivity.rewardListener = (RewardVideoCallback) ad;
        NMRewardVideoActivity noData = Robolectric.buildActivity(NMRewardVideoActivity.class,
                new Intent(activity, NMRewardVideoActivity.class)).setup().get();
        assertTrue(noData.isFinishing());

        ad.showAd(activity);
        // Emptying the player cache after showAd leaves the screen built next with no player.
        RewardVideoCallback.mediaPlayerCache.clear();
        NMRewardVideoActivity noPlayer = Robolectric.buildActivity(NMRewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(noPlayer.isFinishing());
        assertEquals(List.of("error Show failure", "error Show failure"), events);

        // An ad without a template id has no screen to show.
        ad = null;
        // With ad cleared above, the next load waits for the new ad or an error; clearing events
        // keeps only what follows.
        events.clear();
        load("reward-no-template");
        ad.showAd(activity);
        NMRewardVideoActivity noTemplate = Robolectric.buildActivity(NMRewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(noTemplate.isFinishing());
        assertEquals(List.of("error Show failure"), events);
    }

    @Test
    public void unknownPosEndsInError() {
        load("no-such-pos");
        assertEquals(List.of("error unknown posId: no-such-pos"), events);
    }
}
