/*
 * Returns the connected Wi-Fi network's SSID without its surrounding quotes, or null when there is
 * no context, collection is switched off in LPConstants, Wi-Fi is off, fine location is not
 * granted on Android 10 and later, or the system reports no info or an unknown SSID.
 */
package com.baijiayun.livebase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baijiayun.livebase.context.LPConstants;

public class WifiUtils {

    public static String getConnectedWifiName(Context context) {
        if (context == null) {
            return null;
        }
        //检查是否允许采集wifi名称
        if (!LPConstants.enableCollectSSID) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }

        // From Android 10 the system hides the SSID unless fine location is granted, so the method
        // stops here instead of reading a placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String name = info.getSSID();
        if (!TextUtils.isEmpty(name) && !name.equals(WifiManager.UNKNOWN_SSID)) {
            // Quoted names lose one quote at each end, so a reported "\"Lobby\"" becomes Lobby; an
            // empty name skips this and is returned as an empty string, not null.
            if (name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            }
        }
        if (WifiManager.UNKNOWN_SSID.equals(name)) {
            return null;
        }
        return name;
    }
}
