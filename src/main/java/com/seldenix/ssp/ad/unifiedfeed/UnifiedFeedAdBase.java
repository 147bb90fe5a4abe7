/*
 * Abstract feed ad type joining AbstractAd with the SAUnifiedFeedAd interface and adding a
 * showError hook.
 */
package com.seldenix.ssp.ad.unifiedfeed;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.base.AbstractAd;

public abstract class UnifiedFeedAdBase extends AbstractAd implements SAUnifiedFeedAd {

    public abstract void showError(String errorMsg);

}
