package com.seldenix.ssp.ad.api.interstitial;

/**
 * 插屏视频监听：当前的插屏模板只有图片，没有回调
 */
public interface SAInterstitialAdVideoListener {
}
