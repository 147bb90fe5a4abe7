/*
 * Base for the SDK tests: each test gets a fresh AdServer on a free local port with DeviceUtil
 * pointed at its address, and the server is stopped after the test. Subclasses find what the SDK
 * posted through reports and awaitReport, and wait for callbacks with await, which keeps draining
 * the Robolectric main looper between checks.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Starts the stand-in ad server of stubs/server for each test and points the SDK at it.
 */
public abstract class ServerTestBase {
    protected AdServer server;
    protected String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new AdServer(Paths.get("stubs/server"));
        // Port 0 leaves the choice to the system; start returns the port actually bound, which
        // baseUrl must use.
        baseUrl = "http://127.0.0.1:" + server.start(0);
        DeviceUtil.setServerUrl(baseUrl);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SAAllianceAdParams params(String posId) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setPosId(posId);
        return params;
    }

    /**
     * Runs the main looper until the condition holds: background work posts its results there.
     */
    protected static void await(BooleanSupplier condition) {
        // Polls for up to 10 seconds with a 10 ms pause per round; the looper is idled before each
        // check so callbacks posted since the last round have already run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /**
     * The reports the server has stored, of one kind, where the given key has the given value.
     */
    protected List<JSONObject> reports(String kind, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (String body : server.reports()) {
            try {
                JSONObject json = new JSONObject(body);
                // optString gives an empty string for a missing key, and value is compared as
                // text, so an int 6 matches a JSON 6 as well as "6"; a body without kind throws
                // and fails below.
                if (kind.equals(json.getString("kind")) && String.valueOf(value).equals(json.optString(key))) {
                    found.add(json);
                }
            } catch (JSONException e) {
                // A body that is not JSON, or lacks kind, fails the test with the raw body as the
                // message.
                throw new AssertionError(body, e);
            }
        }
        return found;
    }

    protected JSONObject awaitReport(String kind, String key, Object value) {
        // Queries twice, once to wait and once to fetch; stored reports only grow, so the second
        // query finds the match again.
        await(() -> !reports(kind, key, value).isEmpty());
        return reports(kind, key, value).get(0);
    }
}
