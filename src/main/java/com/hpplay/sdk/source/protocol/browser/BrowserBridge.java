package com.hpplay.sdk.source.protocol.browser;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Between the browse protocols and the app: the receivers found so far and the app's listener.
 */
public class BrowserBridge {

    public interface AppListener {
        void onBrowse(int resultCode, List<BrowserInfo> list);
    }

    final AppListener mAppListener;
    /**
     * Copy-on-write, so the list can be read while results are merged. Writes go through the
     * synchronized resolveInfo.
     */
    final List<BrowserInfo> mServiceQueue = new CopyOnWriteArrayList<>();

    public BrowserBridge(AppListener appListener) {
        mAppListener = appListener;
    }

    /**
     * Merges a browse result into the queue: it replaces the entry of the same receiver (uid) and
     * protocol, or else joins the end.
     */
    synchronized void resolveInfo(BrowserInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < mServiceQueue.size(); i++) {
            BrowserInfo old = mServiceQueue.get(i);
            // TextUtils.equals treats two null uids as equal, so entries without a uid still merge
            // per protocol.
            if (old.type == info.type && TextUtils.equals(old.uid, info.uid)) {
                // Replacing in place keeps the receiver at its position in the list.
                mServiceQueue.set(i, info);
                return;
            }
        }
        mServiceQueue.add(info);
    }
}
