package com.hpplay.sdk.source.protocol.browser;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every receiver browsed so far, one per uid and protocol, with its last browse state and source.
 */
public class BrowserHistory {
    private static final BrowserHistory INSTANCE = new BrowserHistory();
    private final Map<String, BrowserInfo> mHistory = new ConcurrentHashMap<>();

    public static BrowserHistory getInstance() {
        return INSTANCE;
    }

    public void updateBrowserInfo(BrowserInfo info, int state, int source) {
        // info must not be null. The given object itself is changed and stored.
        info.state = state;
        info.source = source;
        // The key is protocol and uid, e.g. type 1 and uid "abc" give "1/abc". A later info with
        // the same key replaces the earlier one.
        mHistory.put(info.type + "/" + info.uid, info);
    }
}
