// Stand-in for the cast SDK's cloud data reporter; there is no cloud here, so a report is logged.
package com.hpplay.sdk.source.business.cloud;

import com.hpplay.sdk.source.log.SourceLog;

public class SourceDataReport {
    private static final String TAG = "SourceDataReport";
    private static final SourceDataReport INSTANCE = new SourceDataReport();

    public static SourceDataReport getInstance() {
        return INSTANCE;
    }

    public void report(String type, String eventId, String content) {
        SourceLog.i(TAG, CloudReportKeys.LOG_PREFIX + " " + type + " " + eventId + " " + content);
    }
}
