/*
 * Checks the interstitial flow under Robolectric. load asks the SDK's manager for a position id
 * and waits for the first callback. show then adds an interaction listener, shows the ad on the
 * host activity and returns the dialog it opened. Tests check the recorded callback names, the
 * dialog's views and the reports sent for showing, closing, clicking, downloads and failures.
 */
package com.seldenix.ssp.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.AdManagerImpl;
import com.seldenix.ssp.ad.core.AsyncTaskExecutor;
import com.seldenix.ssp.ad.interstitial.TemplateInterstitialAd;
import com.seldenix.ssp.ad.view.DownloadTipDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends ServerTestBase {
    /**
     * Callback names in arrival order; load clears it first, so assertions see only the latest
     * load and what followed it.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdManagerImpl manager = (AdManagerImpl) SAAllianceAdSdk.getSAAllianceAdManager();
    /**
     * Set by the load callback and left as it was when a load errors.
     */
    private SAInterstitialAd ad;

    private void load(String posId) {
        events.clear();
        SAAllianceAdParams params = params(posId);
        // interstitial-landscape answers two ads: one interstitial shows the first.
        params.setAdCount(2);
        manager.loadInterstitialAd(activity, params, new SAInterstitialAdLoadListener() {
            @Override
            public void onInterstitialAdLoad(SAInterstitialAd loaded) {
                ad = loaded;
                events.add("load");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        // Returns on the first callback, whichever it is; later show, click or dismiss events come
        // only from what the test does next.
        await(() -> !events.isEmpty());
    }

    /** Loads and shows the ad as a host does; returns the dialog showing it. */
    private Dialog show(String posId) {
        load(posId);
        // Attached before showAd so the show event is caught along with later clicks and the
        // dismissal.
        ad.setInterstitialAdInteractionListener(new SAInterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }
        });
        ad.showAd(activity);
        // Runs the work queued on the paused main looper, so the dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when showing failed before any dialog appeared, as the bad-template case checks.
        return ShadowDialog.getLatestDialog();
    }

    private static int logoRes(Dialog dialog) {
        ImageView logo = dialog.findViewById(R.id.iv_nm_logo);
        // Compares by the resource the drawable was built from, which tells the text mark apart
        // from the logo mark.
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    /** The view holding the ad's click listener: the template root, the image's parent. */
    private static void clickAd(Dialog dialog) {
        ((View) dialog.findViewById(R.id.iv_nm_interstitial_content).getParent()).performClick();
        // Lets the click handling queued on the main looper finish, so a started activity or a new
        // dialog can be inspected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowAndCloseLandscape() throws Exception {
        Dialog dialog = show("interstitial-landscape");

        assertEquals("12.0", ((TemplateInterstitialAd) manager.currentAd).getPrice());
        assertTrue(dialog.isShowing());
        ImageView content = dialog.findViewById(R.id.iv_nm_interstitial_content);
        assertEquals(64, ((BitmapDrawable) content.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.nmadssp_text_ad, logoRes(dialog));
        assertEquals(asList("load", "show"), events);
        // The report with event 7 is checked for source 1, the same price and template id 16; the
        // portrait case expects 17.
        JSONObject shown = awaitReport("ad", "event", 7);
        assertEquals(1, shown.getInt("source"));
        assertEquals("12.0", shown.getString("price"));
        assertEquals("16", shown.getString("tempid"));
        // A report with event 6 must also arrive, though none of its fields are checked.
        awaitReport("ad", "event", 6);

        // Neither back nor an outside tap closes it: only the close button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
        // Closing hides the dialog at once and adds dismiss as the third event.
        assertFalse(dialog.isShowing());
        assertEquals(asList("load", "show", "dismiss"), events);
        // The close report shares event 8 with the landing page report but has source 1 and action
        // 2, where that one has source 2 and action 0.
        JSONObject closed = awaitReport("ad", "event", 8);
        assertEquals(1, closed.getInt("source"));
        assertEquals(2, closed.getInt("action"));
    }

    @Test
    public void portraitTemplateShowsLogoMark() {
        Dialog dialog = show("interstitial-portrait");

        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.nmadssp_logo_ad, logoRes(dialog));
        assertEquals("17", awaitReport("ad", "event", 7).optString("tempid"));
    }

    private Intent clickLandscapeAd() {
        clickAd(show("interstitial-landscape"));
        // Null when the click started nothing, as in the download case, which checks exactly that.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clickReportsAndOpensLandingPage() throws Exception {
        Intent intent = clickLandscapeAd();

        assertEquals(asList("load", "show", "click"), events);
        assertEquals(0, awaitReport("ad", "event", 9).getInt("action"));
        assertEquals(SAAllianceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The landing page receives the whole ad data as a parcelable extra, and its ldp points at
        // the served landing file.
        SAAllianceAdData data = intent.getParcelableExtra("extra_name_land_page_ad_data");
        assertEquals(baseUrl + "/files/landing.html", data.getMaterial().getLdp());
    }

    @Test
    public void landingPageLoadsLdpAndReportsWhenFinished() throws Exception {
        // Building the page from the intent the click started gives it the same extras a real
        // launch would.
        SAAllianceWebViewActivity page =
                Robolectric.buildActivity(SAAllianceWebViewActivity.class, clickLandscapeAd()).setup().get();

        assertEquals("Landscape interstitial", page.titleView.getText().toString());
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals(baseUrl + "/files/landing.html", url);
        // Both the web client and the chrome client are told the page finished, the latter at 100
        // percent progress.
        page.webViewClient.onPageFinished(page.webView, url);
        page.webChromeClient.onProgressChanged(page.webView, 100);
        JSONObject finished = awaitReport("ad", "source", 2);
        assertEquals(8, finished.getInt("event"));
        assertEquals(0, finished.getInt("action"));
        // One load is reported once, though both clients hear of its end.
        ThreadPoolExecutor pool = AsyncTaskExecutor.THREAD_POOL_EXECUTOR;
        // Counting only after every pool task has finished means a duplicate report would already
        // be recorded.
        await(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        assertEquals(1, reports("ad", "source", 2).size());
    }

    @Test
    public void downloadAdAsksBeforeEnqueueing() {
        Dialog interstitial = show("interstitial-download");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        clickAd(interstitial);
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        TextView name = tip.findViewById(R.id.tv_download_file_name);
        assertEquals("demo-game.apk", name.getText().toString());
        // No started activity means the click opened the prompt instead of a landing page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Confirming closes the prompt and enqueues exactly one request, for the served app file.
        tip.mOkTv.performClick();
        assertFalse(tip.isShowing());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(baseUrl + "/files/app.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Asked again and declined: nothing more is enqueued.
        clickAd(interstitial);
        DownloadTipDialog second = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        second.mCancelTv.performClick();
        assertFalse(second.isShowing());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void failuresReachOnError() {
        // An unknown template loads, but showing it fails without a dialog.
        assertNull(show("interstitial-bad-template"));
        // The bad template loads fine, so load is followed by error 1002 from show.
        assertEquals(asList("load", "error 1002 Show failure"), events);

        // An image that cannot be fetched fails the load itself.
        load("interstitial-broken-image");
        // load cleared the earlier events, so the load error 1001 with its message is the only
        // entry.
        assertEquals(asList("error 1001 素材加载失败"), events);
        // No dialog exists at all, since neither the bad template nor the broken image ever showed
        // one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
