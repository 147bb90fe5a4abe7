/*
 * A feed ad the app binds into a view group of its own, with optional interaction and video
 * listeners and a title given either as text or as logo bitmaps.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

import java.util.List;

public interface SAUnifiedFeedAd extends BaseAllianceAd {

    void bindAdToView(ViewGroup viewGroup);

    void setAdInteractionListener(SAUnifiedFeedAdInteractionListener listener);

    void setAdVideoPlayListener(SAUnifiedFeedAdVideoListener listener);

    void setTitleTextOrLogo(List<Bitmap> bitmaps, String text);
}
