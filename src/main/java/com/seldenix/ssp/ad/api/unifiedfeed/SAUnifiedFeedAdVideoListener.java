package com.seldenix.ssp.ad.api.unifiedfeed;

/**
 * 信息流视频监听：信息流广告的绑定方法尚未实现，没有回调
 */
public interface SAUnifiedFeedAdVideoListener {
}
