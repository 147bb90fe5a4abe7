/*
 * Top-level parse of an ad response: the optional message plus the list of ads, built element by
 * element from the data array.
 */
package com.seldenix.ssp.ad.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务器的应答：消息和广告列表；应答里没有列表时 data 为 null
 */
public class SAAllianceEngineData {
    private final String message;
    private final List<SAAllianceAdData> data;

    public SAAllianceEngineData(JSONObject json) throws JSONException {
        message = json.optString("message", null);
        JSONArray array = json.optJSONArray("data");
        // A missing data array gives null, while an empty array gives an empty list.
        // RewardVideoCallback reports the message for the first and a no-fill error for the
        // second.
        if (array == null) {
            data = null;
            return;
        }
        data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // A data element that is not an object makes getJSONObject throw, so the whole
            // response fails to parse instead of skipping that entry.
            data.add(new SAAllianceAdData(array.getJSONObject(i)));
        }
    }

    public String getMessage() {
        return message;
    }

    public List<SAAllianceAdData> getData() {
        return data;
    }
}
