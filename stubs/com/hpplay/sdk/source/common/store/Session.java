// Stand-in for the cast SDK's session store: the app key the SDK was started with.
package com.hpplay.sdk.source.common.store;

public class Session {
    private static final Session INSTANCE = new Session();
    public String appKey;

    public static Session getInstance() {
        return INSTANCE;
    }
}
