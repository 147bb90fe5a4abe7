/*
 * An interstitial ad as handed to the app: interaction and video listeners can be attached before
 * showAd puts it on the given activity.
 */
package com.seldenix.ssp.ad.api.interstitial;

import android.app.Activity;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

public interface SAInterstitialAd extends BaseAllianceAd {

    void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener);

    void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener);

    void showAd(Activity activity);
}
