/*
 * Built from the material object inside one ad entry of the server response. AdLoaderBase reads
 * ldp, ldptype and apkname to handle clicks, and AdReporter copies tempid, adm and ldp into ad
 * reports. Only duration can change after construction.
 */
package com.seldenix.ssp.ad.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 广告素材；Serializable 以便随 SAAllianceAdData 写入 Parcel。JSON 中没有的字符串保持 null
 */
public class Material implements Serializable {
    private String tempid;
    private String imgurl;
    private String videourl;
    private String desc;
    /**
     * 图片地址
     */
    private String adm;
    private String ldp;
    /**
     * 1 marks a download ad in handleClick; a missing key reads as 0, which opens the landing page
     * instead.
     */
    private int ldptype;
    private int duration;
    private String apkname;

    public Material(JSONObject json) {
        // Because org.json's put removes a key when given a null value, a null tempid, adm or ldp
        // is left out of ad reports rather than sent as null.
        tempid = json.optString("tempid", null);
        imgurl = json.optString("imgurl", null);
        videourl = json.optString("videourl", null);
        desc = json.optString("desc", null);
        adm = json.optString("adm", null);
        ldp = json.optString("ldp", null);
        ldptype = json.optInt("ldptype");
        // A missing key gives 0.
        duration = json.optInt("duration");
        apkname = json.optString("apkname", null);
    }

    public String getTempid() {
        return tempid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdm() {
        return adm;
    }

    public String getLdp() {
        return ldp;
    }

    public int getLdptype() {
        return ldptype;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getApkname() {
        return apkname;
    }
}
