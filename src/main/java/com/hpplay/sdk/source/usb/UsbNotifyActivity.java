/*
 * Starts USB mirroring from an activity launch and then closes at once. With no mUsbPlayListener
 * it just finishes. Otherwise it marks the controller as activity-started and schedules a start
 * one second later, which runs only if init has been called.
 */
package com.hpplay.sdk.source.usb;

import android.app.Activity;
import android.os.Bundle;

import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.process.LelinkSdkManager;

public class UsbNotifyActivity extends Activity {

    private static String TAG = "UsbControlActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SourceLog.i(TAG, " UsbControlActivity onCreate");
        if (LelinkSdkManager.getInstance().mUsbPlayListener == null) {
            finish();
            SourceLog.i(TAG, " usb mirror is not enable ");
            return;
        }
        UsbMirrorController.getInstance().isActivityStart = true;
        UsbMirrorController.getInstance().startUsbMirror(1 * 1000);
        finish();
    }
}
