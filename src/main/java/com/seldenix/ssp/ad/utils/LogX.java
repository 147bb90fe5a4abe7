/*
 * Gates debug and info output behind one static flag set by setDebug, while errors always reach
 * logcat.
 */
package com.seldenix.ssp.ad.utils;

import android.util.Log;

/**
 * 日志：d 和 i 只在初始化参数的 debug 为 true 时输出，e 总是输出
 */
public class LogX {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(Object tag, String msg) {
        if (debug) {
            Log.d(tagOf(tag), msg);
        }
    }

    public static void i(Object tag, String msg) {
        if (debug) {
            Log.i(tagOf(tag), msg);
        }
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        // A String is used as the tag as is; any other object gives its class's simple name, so
        // tag must not be null.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
