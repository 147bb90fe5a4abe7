/*
 * Gives one process-wide handle to the SDK's private preferences file, opened by init or, failing
 * that, by the first getInt.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 "adalliancesdk" 偏好设置
 */
public class SharedHelper {
    public static final String PREFS_NAME = "adalliancesdk";
    private static final SharedHelper INSTANCE = new SharedHelper();

    private SharedPreferences preferences = null;

    public static SharedHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int defValue) {
        // The first context to arrive here opens the file; later contexts are ignored unless init
        // is called again.
        if (preferences == null) {
            init(context);
        }
        return preferences.getInt(key, defValue);
    }
}
