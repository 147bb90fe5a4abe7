/*
 * Base for interstitial ads that stores the interaction and video listeners passed in through
 * SAInterstitialAd, for subclasses and callers to read back.
 */
package com.seldenix.ssp.ad.interstitial;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdVideoListener;
import com.seldenix.ssp.ad.base.AbstractAd;

/**
 * @ClassName: BaseInterstitialAd
 * @Description: 插屏广告基类
 */
public abstract class BaseInterstitialAd extends AbstractAd implements SAInterstitialAd {
    /**
     * Stays null until setInterstitialAdInteractionListener is called, so getInteractionListener
     * can return null.
     */
    public SAInterstitialAdInteractionListener interactionListener = null;

    public SAInterstitialAdVideoListener videoListener = null;

    @Override
    public void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener) {
        videoListener = listener;
    }

    public SAInterstitialAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

}
