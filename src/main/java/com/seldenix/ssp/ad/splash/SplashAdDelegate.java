/*
 * Splash ad delegate: reports the splash ad type, and on destroy runs the base teardown before
 * dropping its held ad view.
 */
package com.seldenix.ssp.ad.splash;

import android.view.View;

import com.seldenix.ssp.ad.util.AdTypeConstants;

/**
 *  描述： 开屏广告委托实现
 */
public class SplashAdDelegate extends BaseSplashDelegate {

    public View adView = null;
    @Override
    public String getAdType() {
        return AdTypeConstants.SPLASH;
    }

    @Override
    public void destroy() {
        super.destroy();
        if(adView != null){
            adView = null;
        }
    }
}
