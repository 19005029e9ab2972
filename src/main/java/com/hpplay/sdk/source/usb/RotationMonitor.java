/*
 * startMonitor takes the current rotation as a baseline, then registers this object for display
 * events on a main-looper handler. Each onDisplayChanged for the default display rereads the
 * rotation and calls the listener only when it differs from the last value, so events that leave
 * the rotation unchanged are dropped. stopMonitor unregisters.
 */
package com.hpplay.sdk.source.usb;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

/**
 * Reports each change of the default display's rotation (a Surface.ROTATION_* value) to its
 * listener, on the main thread.
 */
public class RotationMonitor implements DisplayManager.DisplayListener {

    public interface RotationListener {
        void onRotation(int rotation);
    }

    private final DisplayManager mDisplayManager;
    private final RotationListener mListener;
    /**
     * The last rotation seen, set at start and on each reported change; events are compared
     * against it.
     */
    private int mRotation;

    public RotationMonitor(Context context, RotationListener listener) {
        mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        mListener = listener;
    }

    public void startMonitor() {
        // The baseline is read before registering, so the first callback reports only a change
        // from this moment.
        mRotation = getRotation();
        mDisplayManager.registerDisplayListener(this, new Handler(Looper.getMainLooper()));
    }

    public void stopMonitor() {
        mDisplayManager.unregisterDisplayListener(this);
    }

    private int getRotation() {
        return mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        int rotation = getRotation();
        // Example: the baseline is 0 (ROTATION_0) and the device turns, giving 1. Since 1 differs
        // from 0, the listener gets 1 and 1 becomes the baseline. A later event still at 1 is
        // ignored.
        if (displayId == Display.DEFAULT_DISPLAY && rotation != mRotation) {
            mRotation = rotation;
            mListener.onRotation(rotation);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
