/*
 * Being a compile-time constant, SPLASH is copied into each class that uses it when that class is
 * compiled.
 */
package com.seldenix.ssp.ad.util;

/**
 * 广告委托的类型名
 */
public class AdTypeConstants {
    public static final String SPLASH = "splash";
}
