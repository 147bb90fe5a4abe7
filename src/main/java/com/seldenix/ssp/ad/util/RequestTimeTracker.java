/*
 * Keeps a static map from request id to a millisecond timestamp, shared across the process.
 * recordRequestTime stores an entry, getRequestTime reads one, and removeRequestTime drops one.
 * All three ignore a null or empty id, and getRequestTime returns -1 for that case or for an
 * unknown id.
 */
package com.seldenix.ssp.ad.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestTimeTracker {
    public static String lastRequestId = "";
    public static String lastAdId = "";
    public static String lastSlotId = "";
    public static String lastPosId = "";
    public static String lastUrl = "";

    public static final Map<String, Long> requestTimes = new HashMap<String,Long>();

    public static final void recordRequestTime(String requestId, long millTime) {
        if(!TextUtils.isEmpty(requestId)) {
            // A zero or negative time is replaced by the current clock. For example,
            // recordRequestTime("r1", 0) stores the current time, and recording the same id again
            // overwrites its entry.
            if(millTime <= 0) {
                millTime = System.currentTimeMillis();
            }
            requestTimes.put(requestId, millTime);
        }
    }

    public static final long getRequestTime(String requestId) {
        if(requestTimes != null && !TextUtils.isEmpty(requestId)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                return requestTimes.getOrDefault(requestId, -1L);
            } else {
                if(requestTimes.containsKey(requestId))
                {
                    return requestTimes.get(requestId);
                }
                return -1;
            }
        }
        return -1;
    }

    public static final void removeRequestTime(String requestId)    {
        if(requestTimes != null && !TextUtils.isEmpty(requestId)) {
            if (requestTimes.containsKey(requestId)) {
                requestTimes.remove(requestId);
            }
        }
    }
}
