/*
 * Holds the options for one ad request, such as placement id, ad count, accepted sizes, video
 * policies and bid floor. Most of these sit behind getters and setters that store values
 * unchanged, with no range or null checks. Alongside these per-instance fields sits process-wide
 * static state: the screen size, plus a set of placeholder name strings with matching value slots.
 * Every instance and any code that can see the class shares that static state. A new object reads
 * the defaults declared here until a setter or a direct write to one of the public fields changes
 * them.
 */
package com.seldenix.ssp.ad.api;

public class SAAllianceAdParams {
    public boolean isParallelInSerial = false;   //是否融合聚合和瀑布流
    /**
     * Null until setPosId is called.
     */
    private String posId = null;
    /**
     * One ad per request by default. setAdCount accepts any int, including zero or negative
     * values.
     */
    private int adCount = 1;
    /**
     * Image and express-view sizes start at 0 until the caller sets them.
     */
    private int imageAcceptedWidth = 0;
    private int imageAcceptedHeight = 0;
    private int expressViewAcceptedWidth = 0;
    private int expressViewAcceptedHeight = 0;
    /**
     * Auto-play policy codes. setAutoPlayPolicy stores any int, so a value outside 0 to 2 passes
     * through unchecked.
     */
    public static final int AUTO_PLAY_POLICY_WIFI = 0;
    public static final int AUTO_PLAY_POLICY_ALWAYS = 1;
    public static final int AUTO_PLAY_POLICY_NEVER = 2;

    /**
     * Video play policy codes 0 to 2. setVideoPlayPolicy stores any int without checking it
     * against these codes.
     */
    public static final int VIDEO_PLAY_POLICY_UNKNOWN = 0;
    public static final int VIDEO_PLAY_POLICY_AUTO = 1;
    public static final int VIDEO_PLAY_POLICY_MANUAL = 2;
    /**
     * These are static, so one screen size is shared by every instance, and any code can reassign
     * it.
     */
    public static int Screen_Width = 0;
    public static int Screen_Height = 0;
    /**
     * Each name constant holds a string identical to its own field name. These constants are
     * public static and not final, so any code in the process can reassign them.
     */
    public static String __LEMON__TIMESTAMP__ = "__LEMON__TIMESTAMP__";
    public static String __LEMON__PROGRESS__ = "__LEMON__PROGRESS__";
    public static String __LEMON__C_DOWN_X__ = "__LEMON__C_DOWN_X__";
    public static String __LEMON__C_DOWN_Y__ = "__LEMON__C_DOWN_Y__";
    public static String __LEMON__C_UP_X__ = "__LEMON__C_UP_X__";
    public static String __LEMON__C_UP_Y__ = "__LEMON__C_UP_Y__";
    public static String __LEMON__C_UP_TIME__ = "__LEMON__C_UP_TIME__";
    public static String __LEMON__C_DOWN_OFFSET_X__ = "__LEMON__C_DOWN_OFFSET_X__";
    public static String __LEMON__C_DOWN_OFFSET_Y__ = "__LEMON__C_DOWN_OFFSET_Y__";
    public static String __LEMON__C_UP_OFFSET_X__ = "__LEMON__C_UP_OFFSET_X__";
    public static String __LEMON__C_UP_OFFSET_Y__ = "__LEMON__C_UP_OFFSET_Y__";
    public static String __LEMON__WIDTH__ = "__LEMON__WIDTH__";
    public static String __LEMON__HEIGHT__ = "__LEMON__HEIGHT__";
    public static String __LEMON__CLICK_ID__ = "__LEMON__CLICK_ID__";
    public static String __LEMON__CLICKAREA__ = "__LEMON__CLICKAREA__";
    public static String __LEMON__UP_X__ = "__LEMON__UP_X__";
    public static String __LEMON__UP_Y__ = "__LEMON__UP_Y__";
    public static String __LEMON__DOWN_X__ = "__LEMON__DOWN_X__";
    public static String __LEMON__DOWN_Y__ = "__LEMON__DOWN_Y__";
    public static String __LEMON__EVENT_TIME_START__ = "__LEMON__EVENT_TIME_START__";
    public static String __LEMON__EVENT_TIME_SECOND__ = "__LEMON__EVENT_TIME_SECOND__";
    public static String __LEMON__EVENT_TIME_END__ = "__LEMON__EVENT_TIME_END__";
    public static String __LEMON__VIDEO_DURATION__ = "__LEMON__VIDEO_DURATION__";
    public static String __LEMON__DOWN_X_ABS__ = "__LEMON__DOWN_X_ABS__";
    public static String __LEMON__DOWN_Y_ABS__ = "__LEMON__DOWN_Y_ABS__";
    public static String __LEMON__UP_X_ABS__ = "__LEMON__UP_X_ABS__";
    public static String __LEMON__UP_Y_ABS__ = "__LEMON__UP_Y_ABS__";
    public static String __LEMON__GPS_LON__ = "__LEMON__GPS_LON__";
    public static String __LEMON__GPS_LAT__ = "__LEMON__GPS_LAT__";
    public static String __LEMON__TSS__ = "__LEMON__TSS__";
    public static String __LEMON__VD__ = "__LEMON__VD__";
    public static String __LEMON__VIDEO_TIME__ = "__LEMON__VIDEO_TIME__";
    public static String __LEMON__IP__ = "__LEMON__IP__";
    public static String __LEMON__IDFA__ = "__LEMON__IDFA__";

    public static String __LEMON__IMEI__ = "__LEMON__IMEI__";
    public static String __LEMON__IMEIMD5__ = "__LEMON__IMEIMD5__";
    public static String __LEMON__IDFAMD5__ = "__LEMON__IDFAMD5__";
    public static String __LEMON__UA__ = "__LEMON__UA__";
    public static String __LEMON__OAID__ = "__LEMON__OAID__";
    public static String __LEMON__MAC__ = "__LEMON__MAC__";
    public static String __LEMON__ANDROIDID__ = "__LEMON__ANDROIDID__";
    public static String __LEMON__ANDROIDIDMD5__ = "__LEMON__ANDROIDIDMD5__";
    public static String __LEMON__ALL_AAID__ = "__LEMON__ALL_AAID__";
    public static String __LEMON__CAID__ = "__LEMON__CAID__";
    /**
     * Value slots for the name strings above, mostly paired by name through a VALUE suffix. They
     * are static, so every instance sees the same values, and the string slots start empty except
     * for one.
     */
    public static String __LEMON__TIMESTAMP__VALUE = "";
    public static String __LEMON__PROGRESS__VALUE = "";
    public static String __LEMON__C_DOWN_X__VALUE = "";
    public static String __LEMON__C_DOWN_Y__VALUE = "";
    public static String __LEMON__C_UP_X__VALUE = "";
    public static String __LEMON__C_UP_Y__VALUE = "";
    public static String __LEMON__C_UP_TIME__VALUE = "";
    public static String __LEMON__C_DOWN_OFFSET_X__VALUE = "";
    public static String __LEMON__C_DOWN_OFFSET_Y__VALUE = "";
    public static String __LEMON__C_UP_OFFSET_X__VALUE = "";
    public static String __LEMON__C_UP_OFFSET_Y__VALUE = "";
    public static String __LEMON__WIDTH__VALUE = "";
    public static String __LEMON__HEIGHT__VALUE = "";
    public static String __LEMON__CLICK_ID__VALUE = "";
    /**
     * The only string slot with a non-empty default, "0".
     */
    public static String __LEMON__CLICKAREA__VALUE = "0";
    /**
     * These two value slots have no matching name constant in this class.
     */
    public static String __LEMON__AD__X__VALUE = "";
    public static String __LEMON__AD__Y__VALUE = "";
    /**
     * Held as a long, not a string like its neighbours, and starts at 0L.
     */
    public static long __LEMON__Start_TIMESTAMP__VALUE = 0L;

    public static String __LEMON__EVENT_TIME_START__VALUE = "";
    public static String __LEMON__EVENT_TIME_SECOND__VALUE = "";
    public static String __LEMON__EVENT_TIME_END__VALUE = "";
    public static String __LEMON__VIDEO_DURATION__VALUE = "";
    public static String __LEMON__DOWN_X_ABS__VALUE = "";
    public static String __LEMON__DOWN_Y_ABS__VALUE = "";
    public static String __LEMON__UP_X_ABS__VALUE = "";
    public static String __LEMON__UP_Y_ABS__VALUE = "";
    public static String __LEMON__GPS_LON__VALUE = "";
    public static String __LEMON__GPS_LAT__VALUE = "";
    public static String __LEMON__TSS__VALUE = "";
    public static String __LEMON__VD__VALUE = "";
    public static String __LEMON__VIDEO_TIME__VALUE = "";
    public static String __LEMON__IP__VALUE = "";
    public static String __LEMON__IDFA__VALUE = "";

    public static String __LEMON__IMEI__VALUE = "";
    public static String __LEMON__IMEIMD5__VALUE = "";
    public static String __LEMON__IDFAMD5__VALUE = "";
    public static String __LEMON__UA__VALUE = "";
    public static String __LEMON__OAID__VALUE = "";
    public static String __LEMON__MAC__VALUE = "";
    public static String __LEMON__ANDROIDID__VALUE = "";
    public static String __LEMON__ANDROIDIDMD5__VALUE = "";
    public static String __LEMON__ALL_AAID__VALUE = "";
    public static String __LEMON__CAID__VALUE = "";
    /**
     * Instance defaults are auto-play ALWAYS and video play AUTO, so both getters return 1 until a
     * setter is called.
     */
    private int autoPlayPolicy = AUTO_PLAY_POLICY_ALWAYS;
    private int videoPlayPolicy = VIDEO_PLAY_POLICY_AUTO;

    /**
     * Video starts muted unless setVideoMuted(false) is called.
     */
    private boolean isVideoMuted = true;

    /**
     * Defaults to 15, and setMaxDuration stores any int unchanged.
     */
    private int maxDuration = 15;

    /**
     * sid and sectionid stay null until they are set.
     */
    private String sid;
    private String sectionid;

    /**
     * Holds -1 until setLive is called.
     */
    private int live = -1;

    /**
     * Public and written directly rather than through a setter, false by default.
     */
    public boolean isTempPosId = false;

    /**
     * Kept as a String with the default "1". setBidFloor stores any string, null included.
     */
    private String bidFloor = "1";

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public void setImageAcceptedWidth(int imageAcceptedWidth) {
        this.imageAcceptedWidth = imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public void setImageAcceptedHeight(int imageAcceptedHeight) {
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public int getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public void setExpressViewAcceptedWidth(int expressViewAcceptedWidth) {
        this.expressViewAcceptedWidth = expressViewAcceptedWidth;
    }

    public int getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public void setExpressViewAcceptedHeight(int expressViewAcceptedHeight) {
        this.expressViewAcceptedHeight = expressViewAcceptedHeight;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public void setAutoPlayPolicy(int autoPlay) {
        this.autoPlayPolicy = autoPlay;
    }

    public int getVideoPlayPolicy() {
        return videoPlayPolicy;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public boolean isVideoMuted() {
        return isVideoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.isVideoMuted = videoMuted;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public String getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(String bidFloor) {
        this.bidFloor = bidFloor;
    }
}
