/*
 * Two-way outcome of one request, generic in the parsed result type.
 */
package com.seldenix.ssp.ad.callback;

/**
 * 广告请求的结果，在主线程回调
 */
public interface AdLoadListener<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
