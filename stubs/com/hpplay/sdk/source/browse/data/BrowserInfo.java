// Stand-in for the cast SDK's browsed receiver record.
package com.hpplay.sdk.source.browse.data;

public class BrowserInfo {
    /** 1: the lelink protocol, 2: DLNA (the codes the browse report uses). */
    public int type;
    public String uid;
    public String name;
    public String ip;
    public int port;
    /** Last browse state and source the history recorded. */
    public int state;
    public int source;
}
