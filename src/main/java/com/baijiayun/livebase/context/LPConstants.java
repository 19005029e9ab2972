package com.baijiayun.livebase.context;

/**
 * Settings an app hands over at run time.
 */
public class LPConstants {
    /** Cast engine keys; empty until the app sets them. */
    public static String leLinkAppId = "";
    /**
     * ScreenMirrorDialog reads these when it sets up the engine, so set them before opening it.
     */
    public static String leLinkAppSecret = "";
    /** Whether the Wi-Fi name may be read; on until an app turns it off. */
    public static boolean enableCollectSSID = true;
}
