package com.hpplay.sdk.source.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.hpplay.sdk.source.log.SourceLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Talks to the attached USB accessory (the sink): on its own thread it finds and opens the
 * accessory and reads the sink's JSON config; then it writes every packet it is handed until the
 * accessory stream ends.
 */
public class UsbDataSender extends Thread {
    private static final String TAG = "UsbDataSender";
    private static final String ACTION_USB_PERMISSION = "com.hpplay.sdk.mirror.USB_PERMISSION";
    // A video packet is its 4-byte head + 16-byte timestamp + frame; a rotation packet is its
    // 4-byte head + the int rotation.
    private static final byte[] VIDEO_HEAD = {0x01, 0x01, 0x01, 0x01};
    private static final byte[] ROTATION_HEAD = {0x01, 0x03, 0x01, 0x03};

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final UsbStateListener mListener;
    private ParcelFileDescriptor mFileDescriptor;
    private FileOutputStream mOutputStream;
    private BroadcastReceiver mPermissionReceiver;
    private boolean mReleased;

    public UsbDataSender(Context context, UsbManager usbManager, UsbStateListener listener) {
        super(TAG);
        mContext = context;
        mUsbManager = usbManager;
        mListener = listener;
    }

    @Override
    public void run() {
        UsbAccessory[] accessories = mUsbManager.getAccessoryList();
        if (accessories == null || accessories.length == 0) {
            mListener.onDeviceNotFound("no usb accessory attached");
            return;
        }
        // Only the first accessory is used.
        UsbAccessory accessory = accessories[0];
        if (!mUsbManager.hasPermission(accessory)) {
            // The thread ends here. The permission receiver reports a grant through onConnected.
            requestPermission(accessory);
            return;
        }
        ParcelFileDescriptor fd = mUsbManager.openAccessory(accessory);
        if (fd == null) {
            mListener.onDeviceNotFound("cannot open " + accessory);
            return;
        }
        // release may run while the accessory is opening. Under the lock, either release has run
        // and the descriptor is closed here, or the descriptor is stored so that release closes
        // it.
        synchronized (this) {
            if (mReleased) {
                close(fd);
                return;
            }
            mFileDescriptor = fd;
        }
        // This blocking read runs outside the lock, so release can interrupt and close the
        // descriptor in the meantime.
        String config = readConfig(new FileInputStream(fd.getFileDescriptor()));
        synchronized (this) {
            // Released during the read: release has already closed the stored descriptor.
            if (mReleased) {
                return;
            }
            // The output stream exists only once a config has arrived, so sendData drops every
            // packet before that.
            if (config != null) {
                mOutputStream = new FileOutputStream(fd.getFileDescriptor());
            }
        }
        // No config: the accessory is closed and the stream is reported as ended.
        if (config == null) {
            release();
            mListener.onDisconnected();
        } else {
            mListener.onMirrorStart(config);
        }
    }

    /** The first non-empty read, up to BUFFER_SIZE bytes, in at most MAX_RETRIES tries; null if none. */
    private String readConfig(FileInputStream in) {
        byte[] buffer = new byte[TimestampBytes.BUFFER_SIZE];
        try {
            for (int i = 0; i < TimestampBytes.MAX_RETRIES; i++) {
                // A read of zero bytes waits 10 ms and tries again. An interrupt from release
                // during the sleep ends the loop with null.
                int n = in.read(buffer);
                if (n > 0) {
                    // Only this single read is taken as the config, so it holds at most
                    // BUFFER_SIZE bytes.
                    return new String(buffer, 0, n, "UTF-8");
                }
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            SourceLog.w(TAG, e);
        }
        return null;
    }

    private void requestPermission(UsbAccessory accessory) {
        synchronized (this) {
            if (mReleased) {
                return;
            }
            mPermissionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any answer releases this sender, which also unregisters this receiver. Only
                    // a grant is reported.
                    release();
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        mListener.onConnected();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.registerReceiver(mPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mPermissionReceiver, filter);
            }
        }
        // Mutable so that the system can add EXTRA_PERMISSION_GRANTED.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // The package makes the intent explicit, so the broadcast stays inside this app.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
        mUsbManager.requestPermission(accessory, PendingIntent.getBroadcast(mContext, 0, intent, flags));
    }

    /**
     * Writes a video frame with its head and timestamp, or audio bytes as given. A failed write
     * means the accessory stream ended (the sink went away or this sender was released), which is
     * reported once.
     */
    public synchronized void sendData(ByteBuffer video, byte[] audio) {
        // The stream is null before the config arrives and again after a failed write; packets are
        // dropped in both cases.
        if (mOutputStream == null) {
            return;
        }
        try {
            if (video != null) {
                byte[] timestamp = TimestampBytes.getTimestampPacketShared();
                // The size is 4 + timestamp length + the frame's remaining bytes. With a 16-byte
                // timestamp and a 1000-byte frame that is 1020.
                byte[] packet = new byte[VIDEO_HEAD.length + timestamp.length + video.remaining()];
                System.arraycopy(VIDEO_HEAD, 0, packet, 0, VIDEO_HEAD.length);
                System.arraycopy(timestamp, 0, packet, VIDEO_HEAD.length, timestamp.length);
                // This consumes the frame: the buffer's position moves to its limit.
                video.get(packet, VIDEO_HEAD.length + timestamp.length, video.remaining());
                mOutputStream.write(packet);
            } else {
                mOutputStream.write(audio);
            }
        } catch (IOException e) {
            SourceLog.w(TAG, e);
            // The stream is cleared before reporting, so later calls return early and
            // onDisconnected fires once per stream.
            mOutputStream = null;
            mListener.onDisconnected();
        }
    }

    public void setRotation(int rotation) {
        // 8 bytes: the head, then the rotation as a big-endian int. Rotation 1 gives 01 03 01 03
        // 00 00 00 01.
        sendData(null, ByteBuffer.allocate(ROTATION_HEAD.length + 4).put(ROTATION_HEAD).putInt(rotation).array());
    }

    /** Stops the thread and closes the accessory; the next packet then ends the stream. */
    public synchronized void release() {
        // run checks this flag under the same lock, so it never keeps a descriptor that release
        // missed.
        mReleased = true;
        // The interrupt ends readConfig's retry sleep early.
        interrupt();
        if (mPermissionReceiver != null) {
            mContext.unregisterReceiver(mPermissionReceiver);
            mPermissionReceiver = null;
        }
        if (mFileDescriptor != null) {
            // Closing the descriptor ends the output stream too. The next write fails and reports
            // onDisconnected.
            close(mFileDescriptor);
        }
    }

    private static void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException e) {
            SourceLog.w(TAG, e);
        }
    }
}
