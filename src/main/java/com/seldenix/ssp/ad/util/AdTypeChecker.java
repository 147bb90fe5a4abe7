package com.seldenix.ssp.ad.util;

public class AdTypeChecker {

    public static boolean isAdTypeOne(int adType) {
        return adType == 1;
    }

    public static boolean isAdTypeFour(int adType) {
        return adType == 4;
    }

    public static boolean isAdTypeFive(int adType) {
        return adType == 5;
    }

    /**
     * Codes 3 and 4 fall outside this set and match isLogoMarkType instead; any other value
     * matches neither.
     */
    public static boolean isTextMarkType(int resType) {
        return resType == 0 || resType == 1 || resType == 2;
    }

    public static boolean isLogoMarkType(int resType) {
        return resType == 3 || resType == 4;
    }
}
