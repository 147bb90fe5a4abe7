/*
 * AdManagerImpl extends this class and passes itself to every loader it builds;
 * RewardVideoCallback writes itself into currentAd in its constructor.
 */
package com.seldenix.ssp.ad.core;

import com.seldenix.ssp.ad.base.AdLoaderBase;

/**
 * 持有最近一次开始加载的广告加载器
 */
public class AdController {
    public AdLoaderBase currentAd = null;
}
