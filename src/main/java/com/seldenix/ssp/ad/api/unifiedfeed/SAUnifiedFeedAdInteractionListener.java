package com.seldenix.ssp.ad.api.unifiedfeed;

/**
 * 信息流交互监听：信息流广告的绑定方法尚未实现，没有回调
 */
public interface SAUnifiedFeedAdInteractionListener {
}
