/*
 * Turns browse callbacks into BrowserInfo entries for a weakly held BrowserBridge and reports the
 * browse outcome once. Each non-null result is parsed as JSON and resolved by its type. The entry
 * is recorded in BrowserHistory and handed to the bridge, and then a copy of the bridge's
 * mServiceQueue is pushed to its app listener. The first result also schedules reportBrowseResult
 * three seconds later on the main looper, by which time mProtocolType holds the protocol tags seen
 * so far.
 */
package com.hpplay.sdk.source.protocol.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.component.common.browse.IBrowseResultListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.business.cloud.SourceDataReport;
import com.hpplay.sdk.source.business.cloud.CloudReportKeys;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.utils.BrowserResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseResultListenerHandler implements IBrowseResultListener {
    public static final String TAG = "BrowseResultListenerHandler";
    private WeakReference<BrowserBridge> mReference;
    /**
     * Comma-separated tags with no repeats. A type 2 result adds "1" and a type 1 result adds "2",
     * so a type 2 result followed by a type 1 result gives "1,2".
     */
    private String mProtocolType = "";
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private String mEventId;
    /**
     * Set by the first result and never reset in this class, so each instance schedules at most
     * one delayed report.
     */
    private boolean isReport = false;
    /**
     * Taken at construction, so the reported interval runs from handler creation to the report.
     */
    private long mIntervalStartTime;


    public BrowseResultListenerHandler(BrowserBridge bridge, String eventId) {
        mReference = new WeakReference<>(bridge);
        mEventId = eventId;
        mIntervalStartTime = System.currentTimeMillis();
    }


    @Override
    public void onBrowseResultCallback(int type, Object result) {
        // The bridge is only weakly held; once it has been collected the result is dropped.
        BrowserBridge bridge = mReference.get();
        if (bridge == null || bridge.mAppListener == null) {
            SourceLog.w(TAG, "onBrowseResultCallback invalid app listener");
            return;
        }
        // A null result returns without calling onBrowse.
        if (null == result) {
            return;
        }
        BrowserInfo info = null;
        try {
            JSONObject resultToJsonObject = new JSONObject(result.toString());
            SourceLog.d(TAG, "onBrowseResultCallback type:" + type + "  result: " + result.toString());
            switch (type) {
                case 2:
                    info = BrowserResolver.resolveLelinkInfo(resultToJsonObject);
                    BrowserHistory.getInstance().updateBrowserInfo(info, 1, 0);
                    if (!mProtocolType.contains("1")) {
                        if (TextUtils.isEmpty(mProtocolType)) {
                            mProtocolType = "1";
                        } else {
                            mProtocolType = mProtocolType + ",1";
                        }
                    }
                    break;
                case 1:
                    info = BrowserResolver.resolveDevice(resultToJsonObject);
                    BrowserHistory.getInstance().updateBrowserInfo(info, 1, 0);
                    if (!mProtocolType.contains("2")) {
                        if (TextUtils.isEmpty(mProtocolType)) {
                            mProtocolType = "2";
                        } else {
                            mProtocolType = mProtocolType + ",2";
                        }
                    }
                    break;
                default:
                    break;
            }
            if (!isReport) {
                isReport = true;
                // mHandler is created per instance, so this clears only what this handler had
                // pending before the report is queued.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportBrowseResult(mProtocolType);
                    }
                }, 3 * 1000);
            }
            bridge.resolveInfo(info);
        } catch (Exception e) {
            SourceLog.w(TAG, e);
        }
        // Reached even when parsing or resolving threw, so the app listener still gets the current
        // queue. The ArrayList copy keeps later changes to mServiceQueue out of the delivered
        // list.
        List<BrowserInfo> infoList = new ArrayList<>(bridge.mServiceQueue);
        bridge.mAppListener.onBrowse(1, infoList);
    }

    public synchronized void reportBrowseResult(String protocol) {
        // The argument is used only while mProtocolType is empty; otherwise the accumulated tags
        // replace it.
        if(!TextUtils.isEmpty(mProtocolType)){
            protocol = mProtocolType;
        }
        long timeInterval = System.currentTimeMillis() - mIntervalStartTime;
        SourceLog.i(TAG,CloudReportKeys.LOG_PREFIX+" report browse result :" + protocol + "  " + mEventId + " interval :" + timeInterval);
        // Reports only while mEventId is set. Clearing it afterwards means a later call just logs
        // and sends nothing.
        if(!TextUtils.isEmpty(mEventId)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("p",protocol);
                jsonObject.putOpt("interval",timeInterval);
                jsonObject.putOpt("appId", Session.getInstance().appKey);
                SourceDataReport.getInstance().report("2",mEventId,jsonObject.toString());
            } catch (JSONException e) {
                SourceLog.w(TAG,e);
            }
            mEventId = null;
        }
    }
}
