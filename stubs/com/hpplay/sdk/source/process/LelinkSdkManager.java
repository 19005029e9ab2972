// Stand-in for the cast engine's process manager: holds the app's USB play listener, and for USB
// mirroring is a plain capture/encoding engine that captures and encodes nothing. It hands the
// callback blank video frames at the callback's frame rate, each as large as the callback's bitrate
// gives per frame, and blank 16-bit stereo 48 kHz audio chunks of the same duration.
package com.hpplay.sdk.source.process;

import android.os.RemoteException;

import com.hpplay.sdk.source.api.MirrorDataCallbackListener;
import com.hpplay.sdk.source.bean.CastBean;

import java.nio.ByteBuffer;

public class LelinkSdkManager {

    public interface UsbPlayListener {
        void onStart(CastBean bean) throws RemoteException;

        void onStop(CastBean bean) throws RemoteException;
    }

    private static final LelinkSdkManager INSTANCE = new LelinkSdkManager();
    public UsbPlayListener mUsbPlayListener;
    /** The callback of the running USB mirror, null while none runs. */
    public volatile MirrorDataCallbackListener mUsbMirrorListener;
    private int mSessionId;

    public static LelinkSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startMirrorByUSB(final MirrorDataCallbackListener listener) {
        stopMirrorByUSB();
        mUsbMirrorListener = listener;
        final int sessionId = ++mSessionId;
        new Thread("usb-mirror-" + sessionId) {
            @Override
            public void run() {
                long frameMs = 1000 / listener.frameRate;
                int frameBytes = listener.bitrate / 8 / listener.frameRate;
                int audioBytes = (int) (48000 * 2 * 2 * frameMs / 1000);
                long start = System.currentTimeMillis();
                listener.onStart(sessionId);
                while (mUsbMirrorListener == listener) {
                    long ms = System.currentTimeMillis() - start;
                    listener.onVideoDataCallback(ByteBuffer.allocate(frameBytes), 0, (int) ms, sessionId, ms * 1000);
                    listener.onAudioDataCallback(new byte[audioBytes], 0, sessionId, 2);
                    try {
                        Thread.sleep(frameMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                listener.onStop(sessionId);
            }
        }.start();
    }

    public synchronized void stopMirrorByUSB() {
        mUsbMirrorListener = null;
    }
}
