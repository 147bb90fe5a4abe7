/*
 * Events a reward video sends the app, from being shown through the reward and video completion to
 * closing.
 */
package com.seldenix.ssp.ad.api.rewardvideo;

public interface SARewardVideoAdInteractionListener {

    void onAdShow();

    void onVideoStart();

    void onAdClick();

    void onReward();

    void onVideoComplete();

    void onAdClose();
}
