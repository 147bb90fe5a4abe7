/*
 * Requests unified feed ads as soon as it is constructed and turns each returned item into a
 * UnifiedFeedAdImpl reported through notifyLoadSuccess. The request callback stores each item in
 * adData before calling renderAdInternal, which reads it back. A null list, an empty list, null
 * params or any exception while handling the response is reported through notifyLoadFailed
 * instead.
 */
package com.seldenix.ssp.ad.unifiedfeed;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.request.AdRequestAction;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnifiedFeedAdLoader extends UnifiedFeedAdRequest {
    public UnifiedFeedAdImpl feedAdView;
    public SAAllianceAdData adData = null;

    /**
     * detail: 创建信息流广告加载器并发起广告请求
     * @param adType 广告类型
     * @param activity 当前Activity
     * @param params 注册广告自定义参数
     * @param listener 注册广告监听器
     * @param allianceAdImpl 广告管理器
     */
    public UnifiedFeedAdLoader(int adType, WeakReference<Activity> activity, SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener, AdController allianceAdImpl) {
        // The app and position ids passed up are empty and no serial-request callback is given;
        // requestAds runs after super returns, once localAdType is set.
        super(adType, activity, "", "", params, listener, null, allianceAdImpl);
        requestAds(params);
    }

    /**
     * detail: 发起广告请求
     * @param params 注册广告自定义参数
     */
    public final void requestAds(final SAAllianceAdParams params) {
        AdRequestAction requestAction = new AdRequestAction(params, localAdType, 0, new AdLoadListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData data) {
                try{
                    List<SAAllianceAdData> adDataList = data.getData();
                    if (adDataList == null) {
                        notifyLoadFailed(data.getMessage());
                        return;
                    }
                    if(!adDataList.isEmpty()){
                        // Items are rendered in turn, so a response with three items triggers
                        // three success notifications and feedAdView ends holding the last one.
                        for(SAAllianceAdData adData : adDataList){
                            UnifiedFeedAdLoader.this.adData = adData;
                            renderAdInternal(params);
                        }
                    }else{
                        notifyLoadFailed("无填充");
                    }
                }catch (Exception e){
                    // Exceptions from rendering, such as a null material, also land here because
                    // renderAdInternal runs inside this try.
                    notifyLoadFailed("无填充");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                notifyLoadFailed(errorMsg);
            }
        });
        requestAction.execute();
    }

    /**
     * detail: 处理请求返回的广告数据
     * @param params 注册广告自定义参数
     */
    public final void renderAdInternal(SAAllianceAdParams params) {

        LogX.d(this, "load nm unified feed ad, params: " + params + "; third pos id: " + thirdPosId);

        if (params == null) {
            notifyLoadFailed("无填充");
            return;
        }

        //获取广告数据以及相关数据
        Material material = adData.getMaterial();
        String desc = material.getDesc();
        feedAdView = new UnifiedFeedAdImpl();
        feedAdView.showError(desc);
        notifyLoadSuccess(feedAdView);

    }
}
