/*
 * Keeps the host's interaction listener for a splash ad; getAdListener returns null until one is
 * set and again after destroy, so callers must check it.
 */
package com.seldenix.ssp.ad.splash;

import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.base.AbstractAd;

/**
 * 交给应用的开屏广告对象，保存应用的交互监听
 */
public abstract class BaseSplashDelegate extends AbstractAd implements SASplashAd {
    private SASplashAdInteractionListener adListener = null;

    public abstract String getAdType();

    public SASplashAdInteractionListener getAdListener() {
        return adListener;
    }

    @Override
    public void setSplashAdInteractionListener(SASplashAdInteractionListener listener) {
        adListener = listener;
    }

    @Override
    public void destroy() {
        // Dropped first so the delegate no longer refers to the host's listener.
        adListener = null;
        super.destroy();
    }
}
