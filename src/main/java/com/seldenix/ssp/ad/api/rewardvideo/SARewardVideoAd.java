/*
 * A reward video ad handed to the app: attach the interaction listener, then call showAd with an
 * activity to start playback.
 */
package com.seldenix.ssp.ad.api.rewardvideo;

import android.app.Activity;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

public interface SARewardVideoAd extends BaseAllianceAd {

    void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener);

    void showAd(Activity activity);
}
