/*
 * Tests the handler that turns device-browse results into lists delivered through a BrowserBridge
 * and that reports the protocols seen. Results of both types for the same uid merge into one
 * entry. Each callback, even one with text that is not JSON, delivers a copy of the list. The test
 * advances the main looper clock to show that the report is posted once, a little after 2900 ms,
 * and is not repeated by a later result.
 */
package com.hpplay.sdk.source.protocol.browser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.store.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseResultListenerHandlerTest {

    @Test
    public void resultsOfBothTypesReachAppAsCopyAndProtocolsAreReportedOnce() {
        List<List<BrowserInfo>> delivered = new ArrayList<>();
        // The bridge's listener keeps every list it is handed.
        BrowserBridge bridge = new BrowserBridge((code, list) -> delivered.add(list));
        Session.getInstance().appKey = "app-1";
        BrowseResultListenerHandler handler = new BrowseResultListenerHandler(bridge, "evt-1");

        handler.onBrowseResultCallback(2, "{\"uid\":\"a\",\"name\":\"TV\",\"ip\":\"10.0.0.2\"}");
        handler.onBrowseResultCallback(1, "{\"uid\":\"b\",\"name\":\"Box\"}");
        handler.onBrowseResultCallback(2, "{\"uid\":\"a\",\"name\":\"TV 2\"}");
        handler.onBrowseResultCallback(1, "not json");

        // All four callbacks deliver, including the one with text that is not JSON. Uid "a" comes
        // back as a single entry, named from its latest result.
        assertEquals(4, delivered.size());
        List<BrowserInfo> last = delivered.get(3);
        // The app receives a copy, not the bridge's own queue.
        assertNotSame(bridge.mServiceQueue, last);
        assertEquals(2, last.size());
        assertEquals("TV 2", last.get(0).name);
        assertEquals(1, last.get(0).type);
        assertEquals(2, last.get(1).type);

        // No report has been made by 2900 ms. After 3100 ms one exists, and the result for "c"
        // plus 4 more seconds adds none.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(ShadowLog.getLogsForTag("SourceDataReport").isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        handler.onBrowseResultCallback(1, "{\"uid\":\"c\"}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("SourceDataReport");
        assertEquals(1, reports.size());
        // The report joins the protocols seen as "1,2" and carries the appKey set on Session as
        // appId.
        assertTrue(reports.get(0).msg, reports.get(0).msg.contains("\"p\":\"1,2\""));
        assertTrue(reports.get(0).msg.contains("\"appId\":\"app-1\""));
    }

    @Test
    public void resultAfterTheBridgeIsGoneIsDropped() {
        // A handler whose weakly held bridge is gone, as after the bridge was collected.
        new BrowseResultListenerHandler(null, "evt-2").onBrowseResultCallback(2, "{\"uid\":\"a\"}");
        // Even after 4 s, a result dropped for want of a bridge leads to no report.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowLog.getLogsForTag("SourceDataReport").isEmpty());
    }
}
