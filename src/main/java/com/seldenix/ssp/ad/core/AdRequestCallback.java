package com.seldenix.ssp.ad.core;

/**
 * 聚合串行请求的回调；本平台的加载器都传 null
 */
public interface AdRequestCallback {
}
