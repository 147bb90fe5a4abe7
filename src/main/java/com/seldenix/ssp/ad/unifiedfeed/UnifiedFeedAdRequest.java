/*
 * Stores the ad type and a third-party position id for the feed loader, passing all other
 * construction arguments to AdLoaderBase.
 */
package com.seldenix.ssp.ad.unifiedfeed;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.base.AdLoaderBase;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdRequestCallback;

import java.lang.ref.WeakReference;

public class UnifiedFeedAdRequest extends AdLoaderBase<SAUnifiedFeedAdLoadListener> {
    /**
     * Ad type the loader sends with its request.
     */
    public int localAdType;
    /**
     * Stays empty here; the loader only reads it in a debug log.
     */
    public String thirdPosId = "";

    public UnifiedFeedAdRequest(int adType, WeakReference<Activity> activity, String appid, String posid, SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener, AdRequestCallback adSerialRequestCallback, AdController allianceAdImpl) {
        super(activity, appid, posid, params, listener, adSerialRequestCallback, allianceAdImpl);
        this.localAdType = adType;
    }
}
