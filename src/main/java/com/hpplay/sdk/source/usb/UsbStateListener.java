package com.hpplay.sdk.source.usb;

/**
 * What the USB data sender reports about the accessory (the sink) it talks to.
 */
public interface UsbStateListener {

    /** No accessory is attached, or it cannot be opened. */
    void onDeviceNotFound(String info);

    /** The user granted the permission for the accessory; the mirror may start again. */
    void onConnected();

    void onReceive(byte[] bytes, int timeout);

    /** The sink sent its JSON config. */
    void onMirrorStart(String usbCongiStr);

    /** The accessory stream ended. */
    void onDisconnected();
}
