/*
 * Delivers a loaded unified feed ad; errors arrive through the inherited onError callback.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

public interface SAUnifiedFeedAdLoadListener extends BaseAdLoadListener {

    void onUnifiedFeedAdLoad(SAUnifiedFeedAd unifiedFeedAd);
}
