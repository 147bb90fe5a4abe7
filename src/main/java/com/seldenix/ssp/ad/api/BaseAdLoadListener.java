package com.seldenix.ssp.ad.api;

/**
 * 广告加载接口基类
 */
public interface BaseAdLoadListener {


    /**
     * 失败回调
     *
     * @param code 状态码
     * @param msg  错误信息
     */
    void onError(int code, String msg);


}
