/*
 * Subclasses inherit the fixed platform type, and destroy drops the loader link so a destroyed ad
 * no longer reaches its loader.
 */
package com.seldenix.ssp.ad.base;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/**
 * 广告对象基类：加载成功时由加载器设置 loader，广告的展示调用经它回到加载器
 */
public abstract class AbstractAd implements BaseAllianceAd {
    /**
     * RewardVideoCallback returns this same value, since it extends AdLoaderBase instead of this
     * class.
     */
    public static final String PLATFORM_TYPE = "nmssp";

    public AdLoaderBase<?> loader = null;

    @Override
    public String getAdPlatformType() {
        return PLATFORM_TYPE;
    }

    @Override
    public void destroy() {
        loader = null;
    }
}
