/*
 * Contract for an ad object that exposes a platform type string and a destroy hook.
 */
package com.seldenix.ssp.ad.api;

public interface BaseAllianceAd {
    public String getAdPlatformType();
    void destroy();
}
