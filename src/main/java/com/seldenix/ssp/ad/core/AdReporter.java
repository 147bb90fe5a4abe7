/*
 * The public methods differ only in the kind label and the key, value pairs they pass to send.
 * send merges those with the device fields from deviceInfo, the fields of an ad when one is given,
 * and the reflected parameter values, then posts the JSON. deviceInfo reads static strings and
 * screen sizes that must be filled in before the first report, and AdRequestAction reuses it for
 * ad requests. Network failures are only logged.
 */
package com.seldenix.ssp.ad.core;

import android.content.Context;
import android.webkit.WebSettings;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.request.AdRequestAction;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.concurrent.FutureTask;

/**
 * 上报：每次调用在 AsyncTaskExecutor 上向 {服务器}/report 发送一条 JSON
 */
public class AdReporter {
    /**
     * 初始化时写入，每条上报和广告请求都带上
     */
    public static String userAgent = "";
    /**
     * Distinct from the per-request UUID that AdRequestAction sends as adRequestId; this holds
     * whatever initialization stored.
     */
    public static String requestId = "";
    public static String networkMacAddress = "";
    public static String wlan0MacAddress = "";
    public static String timestamp = "";
    public static String ipAddress = "";

    /**
     * Eagerly created single instance; the class keeps no instance state.
     */
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 广告事件上报，带上广告的字段
     */
    public void report(int event, int source, int action, String time, SAAllianceAdData adData) {
        // For example, AdLoaderBase.reportShow sends event 6, RewardVideoCallback.onShow follows
        // it with event 7, and clicks go as 9. The time is epoch milliseconds as a string.
        send("ad", adData, "event", event, "source", source, "action", action, "time", time);
    }

    public void reportSdkEvent(int type, int event) {
        send("sdkEvent", null, "type", type, "event", event);
    }

    public void reportSdkError(int type, int code) {
        send("sdkError", null, "type", type, "code", code);
    }

    public void sendEvent(int event, String name, String value) {
        send("event", null, "event", event, "name", name, "value", value);
    }

    public void sendStatus(int type, int status) {
        send("status", null, "type", type, "status", status);
    }

    /**
     * The JSON is built on the caller's thread and only the POST runs on the executor, so the
     * static fields are captured at call time. If any put throws JSONException, the report is
     * logged and dropped.
     */
    private void send(String kind, SAAllianceAdData adData, Object... pairs) {
        final String body;
        try {
            JSONObject json = deviceInfo();
            json.put("kind", kind);
            // pairs must alternate a String key and its value. A key repeated later, or reused by
            // a parameter key below, overwrites the earlier value.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            if (adData != null) {
                json.put("restype", adData.getRestype());
                json.put("price", adData.getPrice());
                Material material = adData.getMaterial();
                if (material != null) {
                    json.put("tempid", material.getTempid());
                    json.put("adm", material.getAdm());
                    json.put("ldp", material.getLdp());
                }
            }
            // 每个 __LEMON__ 键的当前值，在同名加 VALUE 的字段里
            for (Field key : SAAllianceAdParams.class.getFields()) {
                try {
                    // For a public field named K, a companion field named K plus "VALUE" supplies
                    // the value, and K's own value supplies the JSON key. If K holds "a" and its
                    // companion holds 5, the report gains "a": 5. Fields without a companion,
                    // including the VALUE fields themselves, fall into the catch.
                    Field value = SAAllianceAdParams.class.getField(key.getName() + "VALUE");
                    json.put((String) key.get(null), value.get(null));
                } catch (ReflectiveOperationException e) {
                    // 不是键，或没有对应的值
                }
            }
            body = json.toString();
        } catch (JSONException e) {
            LogX.e(this, "report " + kind + ": " + e);
            return;
        }
        // The FutureTask result is never read; failures are logged inside the task.
        AsyncTaskExecutor.execute(new FutureTask<Void>(() -> {
            try {
                AdRequestAction.post("/report", body);
            } catch (IOException e) {
                LogX.e(AdReporter.this, "report " + kind + " failed: " + e);
            }
            return null;
        }));
    }

    /**
     * 设备和 SDK 的字段，广告请求也带上
     */
    public static JSONObject deviceInfo() throws JSONException {
        // Also the base object of every ad request body. The values are whatever the static fields
        // and SdkInitializer hold at that moment; the screen sizes come from prepare.
        JSONObject json = new JSONObject();
        json.put("appId", DeviceUtil.getSSPAppId());
        json.put("sdkVersion", DeviceUtil.getVersion());
        json.put("packageName", SdkInitializer.packageName);
        json.put("fingerprint", SdkInitializer.deviceFingerprint);
        json.put("userAgent", userAgent);
        json.put("requestId", requestId);
        json.put("networkMacAddress", networkMacAddress);
        json.put("wlan0MacAddress", wlan0MacAddress);
        json.put("timestamp", timestamp);
        json.put("ipAddress", ipAddress);
        json.put("screenWidth", SAAllianceAdParams.Screen_Width);
        json.put("screenHeight", SAAllianceAdParams.Screen_Height);
        return json;
    }

    /**
     * Falls back to the http.agent system property, or an empty string if that is unset.
     */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // 没有 WebView 的设备
            return System.getProperty("http.agent", "");
        }
    }

    /**
     * 第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getIpAddress() throws SocketException {
        // Interfaces and addresses are walked in enumeration order. With several interfaces up,
        // the result depends on which one the system lists first.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * 上报用到的屏幕尺寸和 IP 宏，取自初始化时的应用 Context
     */
    public static void prepare() {
        // Without an application context, the screen sizes keep their previous values.
        Context context = SdkInitializer.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        SAAllianceAdParams.Screen_Width = UIUtils.getScreenWidth(context);
        SAAllianceAdParams.Screen_Height = UIUtils.getScreenHeight(context);
    }
}
