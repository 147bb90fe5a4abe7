/*
 * Holds process-wide SDK settings in static fields: the app id set by the host, the fixed version,
 * and a server root that callers may replace. Setters overwrite without checks, so any later read
 * sees the last value written.
 */
package com.seldenix.ssp.ad.utils;

/**
 * SDK 的 app id、版本和广告服务器地址
 */
public class DeviceUtil {
    public static final String VERSION = "1.0.0";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765";

    private static String sspAppId = "";
    private static String serverUrl = DEFAULT_SERVER_URL;

    public static void setSSPAppId(String appId) {
        sspAppId = appId;
    }

    public static String getSSPAppId() {
        return sspAppId;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * 广告服务器的根地址，如 http://127.0.0.1:8765；请求发往 /ad，上报发往 /report
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
