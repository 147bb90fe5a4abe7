/*
 * Static entry point of the SDK. Both init overloads return silently on a null application or
 * context. Otherwise they pass the app id and params to SdkInitializer, and any Exception it
 * throws becomes an SDK error report instead of propagating to the caller. reportExitApp sends an
 * SDK event. getSAAllianceAdManager builds a new AdManagerImpl on every call and does not cache
 * it.
 */
package com.seldenix.ssp.ad.api;

import android.app.Application;
import android.content.Context;

import com.seldenix.ssp.ad.core.AdManagerImpl;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.core.SdkInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SAAllianceAdSdk {
    private static AtomicBoolean isInit = new AtomicBoolean(false);


    /**
     * 使用application 初始化
     *
     * @param appId       聚合appid
     */
    public static void init(String appId, Application application, SAAllianceAdInitParams initParams) {
        if (application == null) {
            return;
        }
        try {
            SdkInitializer.getInstance().initWithApplication(appId, application, initParams);
        } catch (Exception e) {
            AdReporter.getInstance().reportSdkError(0, 1);
        }

    }


    /**
     * 使用Context 初始化
     *
     * @param appId      聚合appid
     */
    public static void init(String appId, Context context, SAAllianceAdInitParams initParams) {
        if (context == null) {
            return;
        }
        try {
            SdkInitializer.getInstance().initWithContext(appId, context, initParams);
        } catch (Exception e) {
            AdReporter.getInstance().reportSdkError(0, 1);
        }
    }

    public static void reportExitApp() {
        AdReporter.getInstance().reportSdkEvent(0, 0);
    }

    public static ISAAllianceAdManager getSAAllianceAdManager() {
        return new AdManagerImpl();
    }
}
