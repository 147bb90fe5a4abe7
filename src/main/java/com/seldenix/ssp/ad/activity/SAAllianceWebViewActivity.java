/*
 * Shows an ad's landing page in a WebView. onCreate reads the SAAllianceAdData parcel from the
 * launching intent, takes the material's ldp URL and desc text, configures the WebView's clients
 * and settings, and then loads the URL. The WebViewClient and the WebChromeClient both signal page
 * completion through reportFinished, and its isFinished flag makes the finish event go out at most
 * once per activity instance. The back button finishes the activity, and onDestroy destroys the
 * WebView.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.AdReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class SAAllianceWebViewActivity extends Activity {
    public ImageView backButton = null;
    public TextView titleView = null;
    public ImageView moreButton = null;
    public SurfaceView videoSurfaceView = null;
    public WebView webView = null;
    public SAAllianceAdData adData = null;
    public MediaPlayer mediaPlayer = null;
    public AtomicBoolean isPlaying = new AtomicBoolean(false);
    public AtomicBoolean isFinished = new AtomicBoolean(false);
    public SurfaceHolder surfaceHolder = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nmssp_webview);
        // All views, the WebView included, are looked up before any early return, so onDestroy has
        // a WebView to destroy even when the intent carries no usable ad.
        backButton = findViewById(R.id.iv_nm_land_page_back);
        titleView = findViewById(R.id.tv_nm_land_page_title);
        moreButton = findViewById(R.id.iv_nm_land_page_more);
        videoSurfaceView = findViewById(R.id.sv_nm_land_page_video);
        webView = findViewById(R.id.wv_nm_land_page_web);
        Intent intent = getIntent();
        // Each guard below returns early when the intent, its ad data, the material or the landing
        // URL is missing or empty. In that case the back button gets no listener and nothing is
        // loaded.
        if (intent == null) {
            return;
        }
        adData = intent.getParcelableExtra("extra_name_land_page_ad_data");
        if (adData == null) {
            return;
        }
        Material material = adData.getMaterial();
        if (null == material) {
            return;
        }
        String url = material.getLdp();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        titleView.setText(material.getDesc());
        videoSurfaceView.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clients and settings are applied before loadUrl, so the first page already runs with
        // JavaScript enabled and its completion reaches reportFinished.
        configureWebView(webView);
        applyWebSettings(webView);
        webView.loadUrl(url);
    }


    /**
     * Sends event 8 with the current time in milliseconds as a string. onPageFinished and
     * onProgressChanged at 100 both call it; isFinished lets only the first of the two report.
     */
    public void reportFinished() {
        if (isFinished.compareAndSet(false, true)) {
            AdReporter.getInstance().report(8, 2, 0, String.valueOf(System.currentTimeMillis()), adData);
        }
    }

    /**
     * Field initialisers run before onCreate, so both clients exist by the time configureWebView
     * attaches them.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            reportFinished();
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the exact value 100 counts and earlier progress values are ignored. A later
            // onPageFinished for the same load is absorbed by isFinished.
            if (newProgress == 100) {
                reportFinished();
            }
        }
    };

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    public void configureWebView(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drops any JavaScript interface registered under this name before the page loads, so
            // page scripts cannot call it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public void applyWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the application cache, which is
        // stored under the app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

        webSettings.setAppCachePath(appCachePath);
        // File access is off, so the page cannot read local files through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
//设置自适应屏幕，两者合用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP
            // subresources instead of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Default zoom follows screen density: ldpi maps to CLOSE, mdpi to MEDIUM and hdpi to FAR.
        // Any other density, for example 320 dpi, matches no branch and keeps the WebView's
        // default zoom.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }
}
