/*
 * Checks the network helpers against states set through Robolectric shadows. network() installs an
 * active NetworkInfo of a given type and subtype, connected or not, or none when the type is
 * negative. Each assertion then reads the code or name the helpers derive from that state. The
 * second test covers when the connected Wi-Fi name is returned: location permission, the
 * enableCollectSSID switch, the unknown SSID and Wi-Fi being enabled. Shadow state lives in the
 * shared application, so each step depends on the ones before it.
 */
package com.baijiayun.livebase.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.WifiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(int type, int subtype, boolean connected) {
        // A negative type clears the active network so the no-network branches run; both the
        // detailed state and the connected flag follow connected.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void eachNetworkTypeBranch() {
        // A null context gives -1, while an existing context with no active network gives 0.
        assertEquals(-1, NetUtils.getNetworkType(null));
        network(-1, 0, false);
        assertEquals(0, NetUtils.getNetworkType(app));
        assertEquals("Unknown", NetUtils.getAPNType(app));
        assertEquals(-1, NetUtils.getSpecificNet(app));
        // Wi-Fi that is present but not connected gives detail 1, distinct from connected Wi-Fi's
        // 3 below.
        network(ConnectivityManager.TYPE_WIFI, 0, false);
        assertEquals(1, NetUtils.getNetworkTypeDetail(app));
        network(ConnectivityManager.TYPE_ETHERNET, 0, true);
        // Ethernet counts as type 2 but has no APN name, hence the empty string.
        assertEquals(2, NetUtils.getNetworkType(app));
        assertEquals("", NetUtils.getAPNType(app));
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals(3, NetUtils.getNetworkTypeDetail(app));
        assertEquals("WI-FI", NetUtils.getAPNType(app));
        assertEquals(ConnectivityManager.TYPE_WIFI, NetUtils.getSpecificNet(app));
        network(ConnectivityManager.TYPE_BLUETOOTH, 0, true);
        // A type the helpers do not map, here Bluetooth, gives -1.
        assertEquals(-1, NetUtils.getNetworkType(app));

        // Mobile with the NR subtype gives coarse type 4 but detail 5; LTE below gives detail 4.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true);
        assertEquals(4, NetUtils.getNetworkType(app));
        assertEquals(5, NetUtils.getNetworkTypeDetail(app));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(4, NetUtils.getNetworkTypeDetail(app));
        assertEquals("4G", NetUtils.getAPNType(app));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true);
        assertEquals("3G", NetUtils.getAPNType(app));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals("2G", NetUtils.getAPNType(app));
        // Roaming overrides the subtype: the same EDGE network that named as "2G" now gives
        // "Unknown".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        assertEquals("Unknown", NetUtils.getAPNType(app));
    }

    @Test
    public void wifiNameRules() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(info);
        // Without location permission the name is not read.
        assertNull(WifiUtils.getConnectedWifiName(app));
        // Granting fine location makes the SSID readable.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("Office", WifiUtils.getConnectedWifiName(app));

        // enableCollectSSID is static, so the finally block restores it for later tests even if
        // the assertion fails.
        LPConstants.enableCollectSSID = false;
        try {
            assertNull(WifiUtils.getConnectedWifiName(app));
        } finally {
            LPConstants.enableCollectSSID = true;
        }

        // The platform's placeholder SSID counts as no name.
        shadowOf(info).setSSID(WifiManager.UNKNOWN_SSID);
        assertNull(WifiUtils.getConnectedWifiName(app));
        // With Wi-Fi off, no name is returned even for a real SSID.
        wifi.setWifiEnabled(false);
        shadowOf(info).setSSID("Office");
        assertNull(WifiUtils.getConnectedWifiName(app));
    }
}
