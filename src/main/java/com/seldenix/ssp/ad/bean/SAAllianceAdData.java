/*
 * Parsed from one element of the response's data array and carried to other activities as a
 * Parcelable. All fields are final, so the JSON and Parcel constructors are the only way to set
 * them.
 */
package com.seldenix.ssp.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一条广告：素材类型、价格和素材；作为 Parcelable 传给落地页和激励视频页
 */
public class SAAllianceAdData implements Parcelable {
    private final int restype;
    private final String price;
    private final Material material;

    public SAAllianceAdData(JSONObject json) {
        // A missing restype reads as 0. A missing price stays null, and a null price is left out
        // of reports because org.json's put drops null values.
        restype = json.optInt("restype");
        price = json.optString("price", null);
        JSONObject m = json.optJSONObject("material");
        // With no material object, getMaterial returns null.
        material = m == null ? null : new Material(m);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, then the
     * Serializable material. Changing one side without the other corrupts each unparcelled ad.
     */
    protected SAAllianceAdData(Parcel in) {
        restype = in.readInt();
        price = in.readString();
        material = (Material) in.readSerializable();
    }

    public int getRestype() {
        return restype;
    }

    public String getPrice() {
        return price;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(restype);
        dest.writeString(price);
        // Material goes in through Java serialization, so Material and its fields must stay
        // Serializable.
        dest.writeSerializable(material);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild the ad on the receiving page.
     */
    public static final Creator<SAAllianceAdData> CREATOR = new Creator<SAAllianceAdData>() {
        @Override
        public SAAllianceAdData createFromParcel(Parcel in) {
            return new SAAllianceAdData(in);
        }

        @Override
        public SAAllianceAdData[] newArray(int size) {
            return new SAAllianceAdData[size];
        }
    };
}
