/*
 * Display is delegated entirely to the loader, so showAd depends on the link set in
 * notifyLoadSuccess, which destroy clears.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;

/**
 * 交给应用的插屏广告对象；showAd 回到加载它的 InterstitialAdTask
 */
public class InterstitialAdContent extends BaseInterstitialAd {

    @Override
    public void showAd(Activity activity) {
        ((InterstitialAdTask) loader).show(activity);
    }
}
