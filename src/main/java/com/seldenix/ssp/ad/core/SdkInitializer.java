/*
 * Initializes the ad SDK. The init methods store the package name and application context, then
 * initSdk records the app id, builds an MD5 device fingerprint from build values plus a MAC
 * string, fills AdReporter's static fields, saves a first-run time in preferences and sends an
 * initial event and status. State lives in static fields and in the singleton's appContext, so the
 * init methods must be called on the getInstance object. Each MAC reader falls back to a fixed
 * default string on failure.
 */
package com.seldenix.ssp.ad.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.SharedHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SdkInitializer {
    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static SdkInitializer instance = null;
    /**
     * Empty until initSdk runs with a non-null context.
     */
    public static String deviceFingerprint = "";
    public static String packageName = "";
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static SdkInitializer getInstance() {
        if (instance == null) { //同步锁，解决多线程问题
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    //根据设备信息生成指纹（md5）
    public static String getDeviceFingerprint(Context context) {
        // Joins 24 build values with "#&" (none after the last), appends the MAC directly and
        // returns the uppercase MD5 hex; a null MAC is appended as the text "null".
        StringBuilder sbDeviceInfo = new StringBuilder();
        sbDeviceInfo.append(Build.BOARD).append("#&");
        sbDeviceInfo.append(Build.BOOTLOADER).append("#&");
        sbDeviceInfo.append(Build.BRAND).append("#&");
        sbDeviceInfo.append(Build.CPU_ABI).append("#&");
        sbDeviceInfo.append(Build.CPU_ABI2).append("#&");
        sbDeviceInfo.append(Build.DEVICE).append("#&");
        sbDeviceInfo.append(Build.DISPLAY).append("#&");
        sbDeviceInfo.append(Build.FINGERPRINT).append("#&");
        sbDeviceInfo.append(Build.HARDWARE).append("#&");
        sbDeviceInfo.append(Build.HOST).append("#&");
        sbDeviceInfo.append(Build.ID).append("#&");
        sbDeviceInfo.append(Build.MODEL).append("#&");
        sbDeviceInfo.append(Build.MANUFACTURER).append("#&");
        sbDeviceInfo.append(Build.PRODUCT).append("#&");
        sbDeviceInfo.append(Build.RADIO).append("#&");

        sbDeviceInfo.append(Build.TAGS).append("#&");
        sbDeviceInfo.append(Build.TIME).append("#&");
        sbDeviceInfo.append(Build.TYPE).append("#&");
        sbDeviceInfo.append(Build.USER).append("#&");
        sbDeviceInfo.append(Build.VERSION.RELEASE).append("#&");
        sbDeviceInfo.append(Build.VERSION.CODENAME).append("#&");
        sbDeviceInfo.append(Build.VERSION.INCREMENTAL).append("#&");
        sbDeviceInfo.append(Build.VERSION.SDK).append("#&");
        sbDeviceInfo.append(Build.VERSION.SDK_INT);
        String fpSource = sbDeviceInfo.toString();

        String macAddr = getMacAddress(context);
        fpSource += macAddr;
        return md5(fpSource);
    }

    //获取macAddress
    public static String getMacAddress(Context context) {
        // Picks the reader by API level: below 23 the WifiManager value, 23 the sysfs file, 24 and
        // above the wlan0 interface; the branches cover every level, and the result may be null.
        int sdkVersion = Build.VERSION.SDK_INT;
        String macAddr = "02:00:00:00:00:00";
        if (sdkVersion < Build.VERSION_CODES.M) {
            macAddr = getWifiMacAddress(context);
        } else if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.N) {
            macAddr = getWlan0MacAddress();
        } else if (sdkVersion >= Build.VERSION_CODES.N) {
            macAddr = getNetworkMacAddress();
        }
        return macAddr;
    }

    /**
     * 需扫描设备的 WiFi 权限
     * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
     */
    public static String getWifiMacAddress(Context context) {
        // Gives the default for a null context or missing WifiManager, null when getConnectionInfo
        // throws or returns null, otherwise the address uppercased with an English locale.
        String macAddress = "02:00:00:00:00:00";
        if (context == null) {
            return macAddress;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return macAddress;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    // 使用net读取
    public static String getWlan0MacAddress(){
        String macAddress = "02:00:00:00:00:00";
        String path = "/sys/class/net/wlan0/address";
        // Keeps the default if the file can't be opened or read; an empty file makes readLine
        // return null, so null is returned.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(path)))) {
            macAddress = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    // 使用NetworkInterface读取
    public static String getNetworkMacAddress() {
        try {
            // 列出所有网络接口
            List<NetworkInterface> allNetInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : allNetInterfaces) {
                // Only the first interface named wlan0, in any case, is used; if none exists the
                // loop ends and the default is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                // 获取并输出mac地址
                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address yields an empty string rather than the
                // default.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two unsigned uppercase digits, so bytes 0x0A and -1
                    // give "0A:FF:" before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "02:00:00:00:00:00";
    }



    public static String md5(String str) {
        try {
            // Hashes the bytes in the platform default charset and uppercases the 32-digit hex;
            // returns null only if MD5 is unavailable.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            return bytesToHex(digest.digest()).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(byteToHex(bytes[i]));
        }
        return hex.toString();
    }

    public static String byteToHex(byte b) {
        // Maps the signed byte to 0..255 before splitting it into high and low nibble: b = -1
        // gives n = 255, d1 = d2 = 15, "ff"; b = 26 gives 1 and 10, "1a".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Application context stored by the init methods; null until one of them runs with a non-null
     * argument.
     */
    public Context appContext = null;

    public Context getAppContext() {
        return appContext;
    }

    //通过Application 初始化SDK
    public void initWithApplication(String appId, Application application, SAAllianceAdInitParams params) {
        // Returns silently on a null application; params is dereferenced without a check, so it
        // must not be null.
        if (application == null) {
            return;
        }
        LogX.setDebug(params.getDebug());
        packageName = application.getPackageName();
        appContext = application.getApplicationContext();
        initSdk(appId);
    }

    //通过Context 初始化SDK
    public void initWithContext(String appId, Context context, SAAllianceAdInitParams params) {
        if (context == null) {
            return;
        }
        LogX.setDebug(params.getDebug());
        packageName = context.getPackageName();
        appContext = context.getApplicationContext();
        initSdk(appId);
    }

    /**
     * Reads the context from the getInstance singleton, not from this; with no context it skips
     * fingerprint, user agent, request id, preferences and first-run time, but still sets the MAC,
     * IP and timestamp fields and sends.
     */
    public final void initSdk(String appId) {

        DeviceUtil.setSSPAppId(appId);
        Log.i("ADallianceLog", "init lemon adSdk version:" + DeviceUtil.getVersion() + " appId:" + DeviceUtil.getSSPAppId());
        Context context = SdkInitializer.getInstance().getAppContext();
        if (context != null) {
            deviceFingerprint = SdkInitializer.getDeviceFingerprint(context);
            SAAllianceAdParams.__LEMON__UA__VALUE = AdReporter.userAgent = AdReporter.getUserAgent(context);
            // Request id is the fingerprint followed by the current millisecond count, so the
            // fingerprint must be computed first.
            AdReporter.requestId = deviceFingerprint + System.currentTimeMillis();
            SharedHelper.getInstance().init(context);
            SharedPreferences preferences = context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE);
            String oneTime = preferences.getString("onetime", "");
            // The first-run time is written only when none is stored, so later inits keep the
            // first value; commit writes synchronously.
            if (oneTime.length() <= 0) {
                oneTime = System.currentTimeMillis() + "";
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("onetime", oneTime);
                editor.commit();
            }
        }
        // These fields are set whether or not a context exists, before prepare() and the send
        // calls run.
        AdReporter.networkMacAddress = getNetworkMacAddress();
        AdReporter.wlan0MacAddress = getWlan0MacAddress();
        AdReporter.timestamp = System.currentTimeMillis() + "";
        AdReporter.prepare();
        try {
            // A SocketException is only printed, leaving ipAddress at its previous value.
            AdReporter.ipAddress = AdReporter.getIpAddress();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        AdReporter.getInstance().sendEvent(0, "", "");
        AdReporter.getInstance().sendStatus(0,0);
    }

}
