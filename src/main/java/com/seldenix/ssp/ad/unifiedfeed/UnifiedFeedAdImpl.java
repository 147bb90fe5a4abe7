/*
 * Concrete feed ad in which every override has an empty body, so binding to a view, setting
 * listeners, title or logo, and showError all return without effect; the loader only creates it
 * and hands it to notifyLoadSuccess.
 */
package com.seldenix.ssp.ad.unifiedfeed;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdVideoListener;

import java.util.List;

public class UnifiedFeedAdImpl extends UnifiedFeedAdBase {

    @Override
    public void bindAdToView(ViewGroup viewGroup) {
    }

    @Override
    public void setAdInteractionListener(SAUnifiedFeedAdInteractionListener listener) {
    }

    @Override
    public void setAdVideoPlayListener(SAUnifiedFeedAdVideoListener listener) {
    }

    @Override
    public void setTitleTextOrLogo(List<Bitmap> bitmaps, String text) {
    }

    @Override
    public void showError(String msg) {

    }
}
