/*
 * Robolectric tests of the splash ad: load calls AdManagerImpl.loadSplashAd into a FrameLayout of
 * a live activity, with listeners that log each callback as a string in events. Tests wait until
 * "show" is logged, then drive the view by clicks and by moving the main looper's clock with
 * idleFor, and check events, the SplashAdView's fields and the reports the server stored. The view
 * object is taken from the manager's currentAd field as soon as loadSplashAd returns.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.core.AdManagerImpl;
import com.seldenix.ssp.ad.splash.SplashAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends ServerTestBase {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private AdManagerImpl manager;
    /**
     * Price read inside onSplashAdLoad, to check it is already set when the load callback fires
     * and not only once the ad is shown.
     */
    private String priceAtLoad;

    private final SASplashAdInteractionListener interaction = new SASplashAdInteractionListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            events.add("timeOver");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The cast to AdManagerImpl gives access to its currentAd field.
        manager = (AdManagerImpl) SAAllianceAdSdk.getSAAllianceAdManager();
    }

    private SplashAdView load(String posId, int timeoutMillis) {
        SAAllianceAdParams params = params(posId);
        // splash-image answers two ads: a splash shows the first.
        params.setAdCount(2);
        manager.loadSplashAd(activity, container, timeoutMillis, params, new SASplashAdLoadListener() {
            @Override
            public void onSplashAdLoad(SASplashAd splashAd) {
                events.add("load");
                priceAtLoad = ((SplashAdView) manager.currentAd).getPrice();
                // The interaction listener is attached only inside the load callback, so show,
                // click, skip and timeOver can only follow "load" in events.
                splashAd.setSplashAdInteractionListener(interaction);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + msg);
            }
        });
        // Returned even when this load later fails or times out, so the timeout case can still
        // inspect the view.
        return (SplashAdView) manager.currentAd;
    }

    private SplashAdView loadAndShow(String posId) {
        SplashAdView splash = load(posId, 5000);
        await(() -> events.contains("show"));
        return splash;
    }

    private static int resId(android.widget.ImageView view) {
        // Robolectric records which resource a drawable was made from, letting tests tell which
        // logo or audio icon is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageSplashShowsCountsDownAndTimesOver() throws Exception {
        SplashAdView splash = loadAndShow("splash-image");

        assertEquals(List.of("load", "show"), events);
        assertEquals("8.8", priceAtLoad);
        assertEquals("8.8", splash.getPrice());
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, splash.splashImage.getVisibility());
        assertEquals(64, splash.splashImage.getDrawable().getIntrinsicWidth());
        assertEquals(R.drawable.nmadssp_text_ad, resId(splash.logoView));
        // The report with event 6 only has to exist; the one with event 7 must also carry the
        // splash price.
        awaitReport("ad", "event", 6);
        assertEquals("8.8", awaitReport("ad", "event", 7).getString("price"));

        // Ten seconds of fake clock run the whole countdown: the text should end at 0 and timeOver
        // should be logged exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0 " + activity.getString(R.string.nm_skip_tip), splash.countDownText.getText().toString());
        assertEquals(1, Collections.frequency(events, "timeOver"));
    }

    @Test
    public void tapOnCountDownSkips() {
        SplashAdView splash = loadAndShow("splash-image");

        // Tapping the countdown skips; the clock then runs on so that a timeOver, had it been
        // scheduled still, would show up.
        splash.countDownText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(events.contains("skip"));
        assertFalse(events.contains("timeOver"));
        awaitReport("ad", "action", 1);
    }

    @Test
    public void tapOnAdRecordsClickAndOpensLandingPage() {
        // splash-logo is expected to show the logo-ad drawable, where splash-image gets the
        // text-ad one.
        SplashAdView splash = loadAndShow("splash-logo");
        assertEquals(R.drawable.nmadssp_logo_ad, resId(splash.logoView));

        // Moves the recorded start 3500 ms into the past so the click seems to come that long
        // after it; the test expects __LEMON__PROGRESS__VALUE to read "3".
        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE -= 3500;
        container.getChildAt(0).performClick();

        assertTrue(events.contains("click"));
        assertEquals("3", SAAllianceAdParams.__LEMON__PROGRESS__VALUE);
        assertFalse(SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE.isEmpty());
        // The click is expected to open SAAllianceWebViewActivity with the ad's data as a
        // parcelable extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAAllianceWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra("extra_name_land_page_ad_data"));
        awaitReport("ad", "event", 9);
    }

    @Test
    public void videoSplashPlaysWithAudioSwitch() {
        SplashAdView splash = loadAndShow("splash-video");
        assertEquals("9.9", priceAtLoad);

        assertEquals(View.VISIBLE, splash.videoLayout.getVisibility());
        assertEquals(View.GONE, splash.splashImage.getVisibility());
        assertEquals(baseUrl + "/files/video.mp4", shadowOf(splash.videoView).getVideoURIString());

        // Robolectric's VideoView never prepares by itself, so the test calls the registered
        // OnPreparedListener with a new MediaPlayer; a report with status 1 should follow.
        shadowOf(splash.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        awaitReport("status", "status", 1);
        // Each tap toggles the audio icon: first to on, then back to off.
        splash.audioSwitch.performClick();
        assertEquals(R.drawable.nmadssp_audio_on, resId(splash.audioSwitch));
        splash.audioSwitch.performClick();
        assertEquals(R.drawable.nmadssp_audio_off, resId(splash.audioSwitch));
    }

    @Test
    public void noAdUnknownPosAndTimeoutEndInError() {
        // Each failing load is awaited before the next so the order of the two errors in events is
        // fixed.
        load("empty", 5000);
        await(() -> !events.isEmpty());
        load("no-such-pos", 5000);
        await(() -> events.size() == 2);
        assertEquals(List.of("error 无填充", "error unknown posId: no-such-pos"), events);

        // The clock passes the timeout before the answer arrives; the ad that comes later is not shown.
        SplashAdView late = load("splash-image", 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // late.image being set shows the answer did arrive; still only the timeout error is added
        // and nothing is put into the container.
        await(() -> late.image != null);
        assertEquals("error 广告加载超时", events.get(2));
        assertEquals(3, events.size());
        assertEquals(0, container.getChildCount());
    }
}
