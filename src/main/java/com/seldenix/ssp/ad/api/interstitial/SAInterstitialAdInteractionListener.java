/*
 * Callbacks an interstitial ad sends to the app when it is shown, clicked and dismissed.
 */
package com.seldenix.ssp.ad.api.interstitial;

public interface SAInterstitialAdInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
