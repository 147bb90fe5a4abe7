/*
 * Robolectric tests of the unified feed loader and of LoadMoreListView. load sends a feed request
 * through the SDK manager and appends each delivered ad, or the error message, to results, so
 * await can count callbacks. listScrolledTo builds a 30-row list in the activity, scrolls it and
 * reports an idle scroll state twice, to check that the list asks its listener for more only once
 * and when it shows the loading footer.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.impl.expressfeed.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedFeedTest extends ServerTestBase {
    /**
     * JUnit makes a new instance for each test, so each test has its own activity and results
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private void load(String posId, int adCount) {
        com.seldenix.ssp.ad.api.SAAllianceAdParams params = params(posId);
        params.setAdCount(adCount);
        SAAllianceAdSdk.getSAAllianceAdManager().loadUnifiedFeedAd(activity, params, new SAUnifiedFeedAdLoadListener() {
            @Override
            public void onUnifiedFeedAdLoad(SAUnifiedFeedAd ad) {
                results.add(ad);
            }

            @Override
            public void onError(int code, String msg) {
                results.add(msg);
            }
        });
    }

    @Test
    public void eachAdOfTheAnswerReachesTheListener() {
        // One answer with three ads should bring three separate onUnifiedFeedAdLoad calls, each
        // with its own object.
        load("feed", 3);
        await(() -> results.size() == 3);
        assertNotSame(results.get(0), results.get(2));
        assertEquals("nmssp", ((SAUnifiedFeedAd) results.get(0)).getAdPlatformType());
    }

    @Test
    public void noAdsOrUnknownPosEndInError() {
        load("empty", 3);
        await(() -> results.size() == 1);
        load("no-such-pos", 3);
        await(() -> results.size() == 2);
        // The empty posId gives the SDK's no-fill message; the unknown one passes on the server's
        // own message.
        assertEquals(List.of("无填充", "unknown posId: no-such-pos"), results);
    }

    private LoadMoreListView listScrolledTo(int position, int[] loads) {
        LoadMoreListView list = new LoadMoreListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        if (loads != null) {
            // With loads null no listener is set, to check that the footer then stays empty.
            list.setLoadMoreListener(() -> loads[0]++);
        }
        activity.setContentView(list);
        list.setSelection(position);
        // idle lets the pending layout and selection run before the scroll state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Reported twice on purpose: reaching the end must still call the listener only once.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return list;
    }

    @Test
    public void listAsksForMoreOnceWhenIdleAtItsEnd() {
        int[] loads = {0};
        // Position 30 is past row 29, the last one, so the list is at its end.
        LoadMoreListView list = listScrolledTo(30, loads);
        assertEquals(1, loads[0]);
        assertEquals(activity.getString(R.string.nm_load_more_loading), list.footer.getText().toString());

        int[] atTop = {0};
        // At the top nothing is requested and the footer text stays empty.
        assertEquals("", listScrolledTo(0, atTop).footer.getText().toString());
        assertEquals(0, atTop[0]);

        assertEquals("", listScrolledTo(30, null).footer.getText().toString());
    }
}
