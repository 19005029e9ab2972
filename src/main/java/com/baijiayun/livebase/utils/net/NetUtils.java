/*
 * Classifies the device's active network through ConnectivityManager in four independent static
 * ways: a text label for Wi-Fi or mobile generation, a small integer code, the same code with 5G
 * split out, and the platform's raw network type. Each call reads the active NetworkInfo afresh
 * and no state is kept between calls. The two integer methods share one check order: null context,
 * then no manager or no active network, then not connected, then Ethernet, Wi-Fi and mobile, with
 * any other type giving -1. getNetworkTypeDetail hands the mobile case to getMobileNetworkType for
 * the 5G test.
 */
package com.baijiayun.livebase.utils.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetUtils {
    /**
     * Get the current APN type
     * <p>
     * Add permission {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}
     * <p>
     * The conversion is as follows:
     *  -- wifi : "WI-FI"
     *  -- not wireless : "2G", "3G", "4G"
     *  -- no network info or other mobile types : "Unknown"
     *  -- other network types : ""
     *
     * @param context context
     * @return cellular network type
     */
    @SuppressLint("MissingPermission")
    public static String getAPNType(Context context) {
        // "Unknown" covers both a missing manager or active network and a mobile subtype that
        // matches none of the branches below.
        String apnType = "Unknown";
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return apnType;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return apnType;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            apnType = "WI-FI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int netType = info.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return apnType;
            }
            // A roaming connection fails all three tests and reports "Unknown" whatever its
            // subtype. Subtypes from NETWORK_TYPE_LTE through 19 inclusive count as 4G, and only
            // the three listed codes count as 3G and three others as 2G, so a subtype such as
            // NETWORK_TYPE_HSPA falls through to "Unknown".
            if (netType >= TelephonyManager.NETWORK_TYPE_LTE && netType <= 19
                    && !telephonyManager.isNetworkRoaming()) {
                apnType = "4G";
            } else if ((netType == TelephonyManager.NETWORK_TYPE_UMTS || netType == TelephonyManager
                        .NETWORK_TYPE_HSDPA || netType == TelephonyManager.NETWORK_TYPE_EVDO_0) &&
                            !telephonyManager.isNetworkRoaming()) {
                apnType = "3G";
            } else if ((netType == TelephonyManager.NETWORK_TYPE_GPRS || netType == TelephonyManager
                        .NETWORK_TYPE_EDGE || netType == TelephonyManager.NETWORK_TYPE_CDMA) && !telephonyManager
                    .isNetworkRoaming()) {
                apnType = "2G";
            } else {
                apnType = "Unknown";
            }
        } else {
            // Types other than Wi-Fi and mobile, such as Ethernet, give an empty string rather
            // than "Unknown".
            apnType = "";
        }
        return apnType;
    }



    /**
     * -1: no context or other network type <br/>
       0: default value <br/>
       1: no network connection <br/>
       2: EtherNet <br/>
       3: WiFi <br/>
       4: Mobile <br/>
     * @param context context
     * @return int
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        // A network that is connecting or has dropped gives 1 before its type is examined, so a
        // disconnected Wi-Fi network reports 1, not 3.
        if (!info.isConnected()) {
            return 1;
        }

        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 3;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 4;
        }
        return -1;
    }

    /**
     * -1: no context or other network type <br/>
     * 0: default value <br/>
     * 1: no network connection <br/>
     * 2: EtherNet <br/>
     * 3: WiFi <br/>
     * 4: Mobile <br/>
     * 5: 5G <br/>
     *
     * @param context context
     * @return int
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkTypeDetail(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        if (!info.isConnected()) {
            return 1;
        }

        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 3;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // This branch is the only difference from getNetworkType: mobile connections yield 5
            // or 4 instead of always 4.
            return getMobileNetworkType(context, info);
        }
        return -1;
    }

    /**
     * Distinguishes 5G from other mobile networks.
     *
     * @param info NetworkInfo
     * @return 5 for 5G, otherwise 4
     */
    private static int getMobileNetworkType(Context context, NetworkInfo info) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Without a telephony service the connection still counts as mobile, just never as 5G.
            return 4;
        }
        // From Android 12 the subtype is compared with NETWORK_TYPE_NR; older versions match the
        // upper-cased subtype name instead, so a name such as "nr" or "5G NSA" returns 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
                return 5;
            }
        } else {
            //判断subtypeName是否为5G
            String subtypeName = info.getSubtypeName().toUpperCase();
            if (subtypeName.contains("NR") || subtypeName.contains("5G")) {
                return 5;
            }
        }
        return 4;
    }


    /**
     * Unlike the methods above, this uses ctx itself rather than its application context and
     * returns the raw ConnectivityManager type constant, such as TYPE_WIFI, or -1 when there is no
     * manager or active network.
     */
    public static int getSpecificNet(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        } else {
            return -1;
        }
    }
}
