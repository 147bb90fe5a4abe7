/*
 * execute builds the body from the device fields plus the params, records the start time under a
 * fresh request id, and hands the POST and parsing to the executor. A reply, an I/O error or a
 * JSON error each lead to one callback, posted to the main thread. The exception is a body that
 * cannot be built, which fails at once. post is static and also carries AdReporter's reports.
 */
package com.seldenix.ssp.ad.request;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.core.AsyncTaskExecutor;
import com.seldenix.ssp.ad.util.RequestTimeTracker;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.FutureTask;

/**
 * 一次广告请求：在 AsyncTaskExecutor 上把请求 JSON 发到 {服务器}/ad，解析应答，在主线程回调
 */
public class AdRequestAction {
    /**
     * Failure codes beside real HTTP statuses: -1 for I/O errors, and -2 when the body cannot be
     * built or the reply is not the expected JSON. A non-200 reply passes its own status, such as
     * 404.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;
    /**
     * Applies separately to connecting and to each read, 10 s apiece; ImageLoader uses the same
     * value.
     */
    public static final int TIMEOUT_MILLIS = 10000;

    private final SAAllianceAdParams params;
    private final int adType;
    private final int requestMode;
    private final AdLoadListener<SAAllianceEngineData> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdRequestAction(SAAllianceAdParams params, int adType, int requestMode,
            AdLoadListener<SAAllianceEngineData> listener) {
        this.params = params;
        this.adType = adType;
        this.requestMode = requestMode;
        this.listener = listener;
    }

    public void execute() {
        // A random UUID per execute call, sent as adRequestId and used as the timing key.
        final String requestId = UUID.randomUUID().toString();
        final String body;
        try {
            body = buildRequest(requestId).toString();
        } catch (JSONException e) {
            // This failure is delivered synchronously on the caller's thread, before any network
            // work, unlike the posted failures below.
            listener.onFailure(ERROR_PARSE, e.toString());
            return;
        }
        // Recorded before the task is queued, so the logged time includes waiting on the executor.
        RequestTimeTracker.recordRequestTime(requestId, System.currentTimeMillis());
        AsyncTaskExecutor.execute(new FutureTask<Void>(() -> {
            try {
                // A non-JSON body makes the JSONObject constructor throw, and a non-object data
                // element makes SAAllianceEngineData throw; both end as ERROR_PARSE.
                SAAllianceEngineData data = new SAAllianceEngineData(new JSONObject(post("/ad", body)));
                mainHandler.post(() -> listener.onSuccess(data));
            } catch (HttpStatusException e) {
                // HttpStatusException is an IOException, so this catch must come first to keep the
                // HTTP status instead of ERROR_NETWORK.
                fail(e.code, e.getMessage());
            } catch (IOException e) {
                fail(ERROR_NETWORK, e.toString());
            } catch (JSONException e) {
                fail(ERROR_PARSE, e.toString());
            } finally {
                // Runs on success and failure alike. Removing the entry afterwards keeps the
                // tracker from growing with each request.
                LogX.d(AdRequestAction.this, "request " + requestId + " took "
                        + (System.currentTimeMillis() - RequestTimeTracker.getRequestTime(requestId)) + " ms");
                RequestTimeTracker.removeRequestTime(requestId);
            }
            return null;
        }));
    }

    private void fail(int code, String message) {
        LogX.e(this, "ad request failed: " + code + " " + message);
        mainHandler.post(() -> listener.onFailure(code, message));
    }

    private JSONObject buildRequest(String requestId) throws JSONException {
        // Starting from deviceInfo gives ad requests the same device fields as reports, with
        // adRequestId added next to deviceInfo's requestId.
        JSONObject json = AdReporter.deviceInfo();
        json.put("adRequestId", requestId);
        json.put("adType", adType);
        json.put("requestMode", requestMode);
        json.put("posId", params.getPosId());
        json.put("adCount", params.getAdCount());
        json.put("imageAcceptedWidth", params.getImageAcceptedWidth());
        json.put("imageAcceptedHeight", params.getImageAcceptedHeight());
        json.put("expressViewAcceptedWidth", params.getExpressViewAcceptedWidth());
        json.put("expressViewAcceptedHeight", params.getExpressViewAcceptedHeight());
        json.put("autoPlayPolicy", params.getAutoPlayPolicy());
        json.put("videoPlayPolicy", params.getVideoPlayPolicy());
        json.put("videoMuted", params.isVideoMuted());
        json.put("maxDuration", params.getMaxDuration());
        json.put("sid", params.getSid());
        json.put("sectionid", params.getSectionid());
        json.put("live", params.getLive());
        json.put("bidFloor", params.getBidFloor());
        json.put("isParallelInSerial", params.isParallelInSerial);
        json.put("isTempPosId", params.isTempPosId);
        return json;
    }

    /**
     * POST 一段 JSON 到服务器的 path，返回应答正文；非 200 的应答抛出 HttpStatusException
     */
    public static String post(String path, String body) throws IOException {
        // The path is appended to the server base URL: "/ad" from execute and "/report" from
        // AdReporter.
        HttpURLConnection connection = (HttpURLConnection) new URL(DeviceUtil.getServerUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body must be written and the stream closed before getResponseCode, which
            // completes the request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success; a 204, for instance, becomes an HttpStatusException
            // carrying 204.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code, "HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Each read copies at most 8192 bytes, so a 20000-byte reply needs at least three reads
        // before read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Lets post report the HTTP status while still fitting the IOException signature.
     */
    public static class HttpStatusException extends IOException {
        public final int code;

        public HttpStatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
