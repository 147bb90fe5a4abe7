/*
 * Robolectric tests that run SDK initialization, ad requests and image loading against the local
 * AdServer that ServerTestBase starts, and check what the listeners receive and what the server
 * stored. Init tests call SAAllianceAdSdk.init and then use awaitReport to wait until a report of
 * the expected kind and appId has arrived, so each check reads JSON the SDK really posted. Request
 * tests run an AdRequestAction with a Result listener and pump the main looper through await until
 * it holds either data or a failure code. The failure test repoints the SDK with
 * DeviceUtil.setServerUrl and stops the server itself; the base class's stopServer still runs
 * afterwards and copes because AdServer.stop checks for null.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.SdkInitializer;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.request.AdRequestAction;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest extends ServerTestBase {
    /**
     * Shared debug-on params; debugFlagGatesDebugAndInfoLogs sets it against default params to
     * show the difference in logging.
     */
    private final SAAllianceAdInitParams debugParams = new SAAllianceAdInitParams.Builder().setDebug(true).build();

    /**
     * Reads the first-run stamp the SDK is expected to keep in the "adalliancesdk" preferences
     * under "onetime"; the empty default lets tests use isEmpty() to mean never written.
     */
    private static String firstRunStamp(Context context) {
        return context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE).getString("onetime", "");
    }

    @Test
    public void initWithApplicationStoresFirstRunAndReportsDevice() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SAAllianceAdSdk.init("app-application", application, debugParams);

        String stamp = firstRunStamp(application);
        assertFalse(stamp.isEmpty());
        // awaitReport polls until the server has stored a matching report and returns the earliest
        // one, so the order of these two waits does not matter.
        JSONObject event = awaitReport("event", "appId", "app-application");
        JSONObject status = awaitReport("status", "appId", "app-application");
        // The fingerprint in the report must be the very value SdkInitializer holds statically, so
        // report and SDK agree on one device id.
        assertEquals(SdkInitializer.deviceFingerprint, event.getString("fingerprint"));
        assertEquals(32, event.getString("fingerprint").length());
        assertFalse(event.getString("userAgent").isEmpty());
        assertEquals(0, status.getInt("status"));

        // The stamp is written once and then kept.
        SAAllianceAdSdk.init("app-application", application, debugParams);
        assertEquals(stamp, firstRunStamp(application));
    }

    @Test
    public void initWithContextReportsAndExitReaches() throws Exception {
        // setup() drives the activity through create, start and resume, so it is a fully attached
        // context when handed to init.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        SAAllianceAdSdk.init("app-context", context, debugParams);

        assertFalse(firstRunStamp(context).isEmpty());
        // The SDK keeps the application, not the activity it was handed.
        assertSame(RuntimeEnvironment.getApplication(), SdkInitializer.getInstance().getAppContext());
        assertEquals(0, awaitReport("event", "appId", "app-context").getInt("event"));

        // reportExitApp takes no appId, yet its sdkEvent report is expected to carry app-context,
        // the id from the init above.
        SAAllianceAdSdk.reportExitApp();
        assertEquals(0, awaitReport("sdkEvent", "appId", "app-context").getInt("type"));
    }

    @Test
    public void failingInitIsReportedAsSdkError() throws Exception {
        // A ContextWrapper around null throws on any call that reaches its base context; init is
        // expected not to throw but to post an sdkError report instead.
        SAAllianceAdSdk.init("app-failing", new ContextWrapper(null), debugParams);

        // Matched on type 0 rather than appId, since the failing init gives no other handle to
        // find the report by.
        JSONObject error = awaitReport("sdkError", "type", 0);
        assertEquals(1, error.getInt("code"));
    }

    @Test
    public void debugFlagGatesDebugAndInfoLogs() {
        Context context = RuntimeEnvironment.getApplication();
        // With debug off, only the error log is expected to reach Logcat, so the tag holds exactly
        // one entry.
        SAAllianceAdSdk.init("app-quiet", context, new SAAllianceAdInitParams.Builder().build());
        LogX.d("LogXTest", "quiet");
        LogX.e("LogXTest", "always");
        assertEquals(1, ShadowLog.getLogsForTag("LogXTest").size());

        SAAllianceAdSdk.init("app-loud", context, debugParams);
        LogX.i("LogXTest", "loud");
        // The earlier error log is entry 0, so the info log written after the debug re-init is
        // entry 1.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("LogXTest").get(1).type);
    }

    /**
     * Records whichever callback arrives. code is an Integer so that null means no failure yet,
     * which a failure code of 0 could not express; done() lets await stop on either outcome.
     */
    private static class Result implements AdLoadListener<SAAllianceEngineData> {
        SAAllianceEngineData data;
        Integer code;
        String message;

        @Override
        public void onSuccess(SAAllianceEngineData data) {
            this.data = data;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.message = msg;
        }

        boolean done() {
            return data != null || code != null;
        }
    }

    /**
     * Sends one request with the given ad count and blocks, via await, until Result is done; a
     * callback that never comes fails the test after await's 10-second limit.
     */
    private Result request(String posId, int adCount) {
        Result result = new Result();
        com.seldenix.ssp.ad.api.SAAllianceAdParams params = params(posId);
        params.setAdCount(adCount);
        new AdRequestAction(params, 4, 0, result).execute();
        await(result::done);
        return result;
    }

    @Test
    public void requestBringsAdsOrTheServersMessage() {
        Result known = request("feed", 2);
        // adCount 2 caps the answer at two ads, and the server swaps {base} in its ad lines for
        // its own address, which is why the expected URL is built from baseUrl.
        assertEquals(2, known.data.getData().size());
        assertEquals("3.1", known.data.getData().get(1).getPrice());
        assertEquals(baseUrl + "/files/ad.png", known.data.getData().get(0).getMaterial().getAdm());
        // A string the server leaves out stays null.
        assertNull(known.data.getData().get(0).getMaterial().getVideourl());

        // The server answers an unknown posId with code 1 and null data; the SDK is expected to
        // pass this to onSuccess with the message kept, not to onFailure.
        Result unknown = request("no-such-pos", 1);
        assertNull(unknown.data.getData());
        assertEquals("unknown posId: no-such-pos", unknown.data.getMessage());
    }

    @Test
    public void requestFailuresReachOnFailure() {
        // Under /nowhere the request path no longer equals "/ad", so the server's fallback answers
        // 404, and that status is expected as the failure code.
        DeviceUtil.setServerUrl(baseUrl + "/nowhere");
        Result notFound = request("feed", 1);
        assertEquals(Integer.valueOf(404), notFound.code);

        DeviceUtil.setServerUrl(baseUrl);
        // With the URL restored but the server stopped, the connection itself fails, so the code
        // is expected to be ERROR_NETWORK rather than an HTTP status.
        server.stop();
        Result stopped = request("feed", 1);
        assertEquals(Integer.valueOf(AdRequestAction.ERROR_NETWORK), stopped.code);
    }

    @Test
    public void imagesDownloadOrFail() {
        List<Object> results = new ArrayList<>();
        // Both callbacks append to one list, so its size tells await how many loads have finished
        // and each element's type tells which way it went.
        ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onError(String url, Exception e) {
                results.add(e);
            }
        };
        ImageLoader.getInstance().load(baseUrl + "/files/ad.png", callback);
        await(() -> results.size() == 1);
        assertEquals(64, ((Bitmap) results.get(0)).getWidth());

        // missing.png is expected to be absent from the files folder, so serveFile answers 404 and
        // the loader should report an exception.
        ImageLoader.getInstance().load(baseUrl + "/files/missing.png", callback);
        await(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof Exception);
    }
}
