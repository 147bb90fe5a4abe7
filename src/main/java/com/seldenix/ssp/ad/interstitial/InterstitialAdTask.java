/*
 * Loader base for interstitial ads that adds a local ad type and an empty show hook for subclasses
 * to override.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.base.AdLoaderBase;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdRequestCallback;

import java.lang.ref.WeakReference;

public class InterstitialAdTask extends AdLoaderBase<SAInterstitialAdLoadListener> {
    /**
     * Local ad type taken from the constructor; subclasses pass it into their ad requests.
     */
    public int adType;

    public InterstitialAdTask(int localAdType, WeakReference<Activity> activity, String thirdPosId, String sdkId,
            SAAllianceAdParams params, SAInterstitialAdLoadListener loadListener, AdRequestCallback callback,
            AdController controller) {
        super(activity, thirdPosId, sdkId, params, loadListener, callback, controller);
        adType = localAdType;
    }

    /**
     * No-op here; subclasses override it to display the loaded ad.
     */
    public void show(Activity activity) {}
}
