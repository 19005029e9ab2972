/*
 * Reaches the USB mirror controller by its class name through ModuleLoadUtils, with no
 * compile-time reference to it. Both methods fetch the controller through its static getInstance
 * and then invoke one of its methods by name. Any exception thrown inside the try is logged as a
 * warning and goes no further.
 */
package com.hpplay.sdk.source.mirror.usb;

import android.content.Context;

import com.hpplay.component.modulelinker.ModuleLoadUtils;
import com.hpplay.sdk.source.log.SourceLog;

public class UsbMirrorProxy {

    private static final String TAG = "UsbMirror";
    /**
     * Must match the controller's fully qualified name, because getInstance, init and
     * stopUsbMirror are looked up by name on the class this string names.
     */
    public static final String CONTROLLER_CLASS = "com.hpplay.sdk.source.usb.UsbMirrorController";
    private static UsbMirrorProxy instance;

    public synchronized static UsbMirrorProxy getInstance() {
        if (null == instance) {
            instance = new UsbMirrorProxy();
        }
        return instance;
    }

    public void stopUsbMirror() {
        Object controller = ModuleLoadUtils.getSingleInstance(CONTROLLER_CLASS, "getInstance", null, null);
        try {
            SourceLog.i(TAG, "stopUsbMirror  " + controller);
            ModuleLoadUtils.exeMethod(controller, "stopUsbMirror");
        } catch (Exception e) {
            SourceLog.w(TAG, e);
        }
    }

    public void startUsbMirror(Context context) {
        Object controller = ModuleLoadUtils.getSingleInstance(CONTROLLER_CLASS, "getInstance", null, null);
        try {
            SourceLog.i(TAG, "startUsbMirror getInstance " + controller);
            // This calls init, not startUsbMirror. init only registers the controller's broadcast
            // receiver; mirroring begins later, from UsbNotifyActivity or the controller's own
            // callbacks.
            ModuleLoadUtils.exeMethod(controller, "init", context);
        } catch (Exception e) {
            SourceLog.w(TAG, e);
        }
    }
}
