/*
 * Drives USB mirroring through one shared instance. init registers a broadcast receiver, and
 * startUsbMirror waits out its delay on the main looper, then replaces the RotationMonitor and the
 * UsbDataSender. The sender reports back through usbStateListener. onMirrorStart reads the sink's
 * JSON config, configures mirrorDataCallbackListener and passes it to
 * LelinkSdkManager.startMirrorByUSB; encoded video and timestamped audio then flow into the
 * sender. release and stopUsbMirror tear the session down.
 */
package com.hpplay.sdk.source.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hpplay.sdk.source.api.MirrorDataCallbackListener;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.OptionCentral;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.process.LelinkSdkManager;
import com.hpplay.sdk.source.utils.Feature;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class UsbMirrorController {
    private static String TAG = "UsbMirrorController";
    private UsbManager mUsbManager;
    private Context mContext;
    private UsbDataSender mUsbDataSenderTask;
    private static UsbMirrorController mUsbMirrorController;
    private static final String ACTION_USB_PERMISSION = "com.hpplay.sdk.mirror.USB_PERMISSION";
    private final String USB_STATE_ACTION = "android.hardware.usb.action.USB_STATE";
    /**
     * onMirrorStart accepts only this sink app id or "14" when Feature.isHuoli() is true.
     */
    private final String APPID_HUOLI_SINK = "22767";

    /**
     * Delayed starts and toasts are all posted here. startUsbMirror and stopUsbMirror clear
     * everything pending on it, toasts included.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from init until stopUsbMirror. While it is false, startUsbMirror does nothing; init
     * registers the receiver only when it is false.
     */
    private volatile boolean isInit = false;

    public static synchronized UsbMirrorController getInstance() {
        if (null == mUsbMirrorController) {
            mUsbMirrorController = new UsbMirrorController();
        }
        return mUsbMirrorController;
    }

    /**
     * 广播，接收插入信号的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Intents without extras are ignored, detaches included. A detach calls release. A
        // USB_STATE_ACTION intent with connected set to true schedules a start after 500 ms,
        // unless the activity has already started one.
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                boolean connected = intent.getExtras().getBoolean("connected");
                SourceLog.i(TAG, "=====onReceive======" + intent.getAction() + " connected " + connected + "  isStaticStart " + isActivityStart);
                if (TextUtils.equals(intent.getAction(), UsbManager.ACTION_USB_ACCESSORY_DETACHED)) {
                    release();
                }
                if (TextUtils.equals(USB_STATE_ACTION, intent.getAction())) {
                    if (connected && !isActivityStart) {
                        startUsbMirror(500);
                    }
                }
            }
        }
    };

    /**
     * Tells mUsbPlayListener the session stopped, stops the rotation monitor, clears
     * isActivityStart and releases the sender. The objects are kept, and a start already posted on
     * mHandler is not cancelled.
     */
    private void release() {
        SourceLog.i(TAG, ">>> release ");
        if (LelinkSdkManager.getInstance().mUsbPlayListener != null) {
            try {
                CastBean bean = new CastBean();
                LelinkSdkManager.getInstance().mUsbPlayListener.onStop(bean);
            } catch (RemoteException e) {
                SourceLog.w(TAG, e);
            }
        }
        if (rotationMonitor != null) {
            rotationMonitor.stopMonitor();
        }
        isActivityStart = false;
        if (null != mUsbDataSenderTask) {
            mUsbDataSenderTask.release();
        }
    }

    /**
     * 初始化成员变量
     */
    public void init(Context context) {
        // mContext is replaced on every call, even when the receiver is already registered. The
        // delayed start, the toasts and unregistering all use this latest Context.
        mContext = context;
        SourceLog.i(TAG, "usb init ... " + isInit);
        if (!isInit) {
            isInit = true;
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    /**
     * Clearing mHandler first means only the last call within the delay runs. For example, the
     * activity's 1000 ms start is dropped if a 0 ms start arrives before it fires.
     */
    public void startUsbMirror(long timeDonw) {
        SourceLog.i(TAG, " startUsbMirror  >> " + timeDonw + " isInit" + isInit);
        if (isInit) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The old sender and rotation monitor are released before new ones are created,
                    // so only one of each exists.
                    if (mUsbDataSenderTask != null) {
                        mUsbDataSenderTask.release();
                    }
                    if (rotationMonitor != null) {
                        rotationMonitor.stopMonitor();
                    }
                    rotationMonitor = new RotationMonitor(mContext, screenRotationListener);
                    rotationMonitor.startMonitor();
                    mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
                    mUsbDataSenderTask = new UsbDataSender(mContext, mUsbManager, usbStateListener);
                    mUsbDataSenderTask.start();
                }
            }, timeDonw);
        }
    }

    public void stopUsbMirror() {
        // With isInit cleared, startUsbMirror stays a no-op until init runs again, and that call
        // also registers the receiver again.
        isInit = false;
        // A pending start is dropped, and the running sender and rotation monitor are released.
        mHandler.removeCallbacksAndMessages(null);
        release();
        // Skipped when init never ran, since init is the only place that sets mContext and
        // registers the receiver.
        if (mContext != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    public UsbMirrorController() {
    }

    /**
     * Time of the last video log; the video callback logs at most once every three seconds.
     */
    private long lastVideoLogTime = System.currentTimeMillis();

    private MirrorDataCallbackListener mirrorDataCallbackListener = new MirrorDataCallbackListener() {

        @Override
        public void onVideoDataCallback(ByteBuffer byteBuffer, int flag, int ts, int sessionId, long pts) {
            if ((System.currentTimeMillis() - lastVideoLogTime) > 3 * 1000) {
                lastVideoLogTime = System.currentTimeMillis();
                Log.i(TAG, "================onAudioDataCallback====" + byteBuffer.remaining());
                ((Buffer) byteBuffer).rewind();
            }
            if (null != mUsbDataSenderTask) {
                // Video is passed as a buffer with a null array, while audio below passes null and
                // a framed array.
                mUsbDataSenderTask.sendData(byteBuffer, null);
            }
        }

        @Override
        public void onAudioDataCallback(byte[] bytes, int flag, int sessionId, int channel) {
            // 4字节头 + 16字节时间戳 + 音频数据
            byte[] audioPacket = new byte[4 + 16 + bytes.length];
            // Fixed four-byte marker at the start of every audio packet. For example, a 1024-byte
            // audio frame becomes a 1044-byte packet.
            audioPacket[0] = 0x01;
            audioPacket[1] = 0x02;
            audioPacket[2] = 0x01;
            audioPacket[3] = 0x02;
            byte[] timestampPacket = TimestampBytes.getTimestampPacket();
            // getTimestampPacket returns a reused array, so its bytes are copied into the packet
            // right away.
            System.arraycopy(timestampPacket, 0, audioPacket, 4, timestampPacket.length);
            System.arraycopy(bytes, 0, audioPacket, 4 + timestampPacket.length, bytes.length);
            mUsbDataSenderTask.sendData(null, audioPacket);
        }

        @Override
        public void onScreenshot(int pos) {

        }

        @Override
        public void onPermissionReject() {
            Log.i(TAG, " ==== onPermissionReject ====");
            // A rejected capture permission tears the session down in the same way as a detach.
            release();
        }

        @Override
        public void onStart(int sessionId) {
            // onStart and onStop both pass an empty CastBean to mUsbPlayListener; a
            // RemoteException is only logged.
            if (LelinkSdkManager.getInstance().mUsbPlayListener != null) {
                try {
                    CastBean bean = new CastBean();
                    LelinkSdkManager.getInstance().mUsbPlayListener.onStart(bean);
                } catch (RemoteException e) {
                    SourceLog.w(TAG, e);
                }
            }
        }

        @Override
        public void onStop(int sessionId) {
            if (LelinkSdkManager.getInstance().mUsbPlayListener != null) {
                try {
                    CastBean bean = new CastBean();
                    LelinkSdkManager.getInstance().mUsbPlayListener.onStop(bean);
                } catch (RemoteException e) {
                    SourceLog.w(TAG, e);
                }
            }
        }

        @Override
        public void onInfo(int what, String msg) {

        }
    };
    private UsbStateListener usbStateListener = new UsbStateListener() {

        @Override
        public void onDeviceNotFound(String info) {
            // Posted to mHandler so that the toast is shown on the main looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "未找到有效设备", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onConnected() {
            SourceLog.i(TAG, "onConnected");
            // Schedules a start with no delay, which releases the current sender and creates a new
            // one.
            startUsbMirror(0);
        }

        @Override
        public void onReceive(byte[] bytes, int timeout) {
            // Incoming bytes are only logged, decoded with the platform default charset.
            SourceLog.i(TAG, "================onReceive====" + new String(bytes));
        }

        @Override
        public void onMirrorStart(String usbCongiStr) {
            SourceLog.i(TAG, "  onMirrorStart : " + usbCongiStr);
            try {
                JSONObject json = new JSONObject(usbCongiStr);
                // optString returns an empty string when the key is missing, and an empty id fails
                // the match below.
                String appId = json.optString("sink-appid");
                if (Feature.isHuoli()) {
                    if (!TextUtils.equals(appId, APPID_HUOLI_SINK) && !TextUtils.equals(appId, "14")) {
                        SourceLog.i(TAG, "  failed to matching with huoli usb sink ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "设备不匹配!", Toast.LENGTH_LONG).show();
                            }
                        });
                        // A mismatched sink is refused before any encoder setting is applied or
                        // mirroring starts.
                        release();
                        return;
                    }
                }
                // Missing dimensions read as 0. The frame rate is 60 only above 1920 wide, so a
                // width of 2560 gives 60 and 1920 gives 30.
                int width = json.optInt("width");
                int height = json.optInt("height");
                // The bitrate is fixed at 10,000,000 whatever the sink size.
                mirrorDataCallbackListener.bitrate = 10 * 1000 * 1000;
                mirrorDataCallbackListener.frameRate = width > 1920 ? 60 : 30;
                mirrorDataCallbackListener.type = 9;
                // These flags are set on the OptionCentral class, not on this listener.
                OptionCentral.isMirrorVForceRatio = false;
                OptionCentral.isMirrorHForceRatio = false;
                mirrorDataCallbackListener.encodeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                mirrorDataCallbackListener.sinkWidth = width;
                mirrorDataCallbackListener.sinkHeight = height;
                // Hands over the configured listener; encoded video and audio then arrive through
                // its callbacks.
                LelinkSdkManager.getInstance().startMirrorByUSB(mirrorDataCallbackListener);
            } catch (JSONException e) {
                SourceLog.w(TAG, e);
                SourceLog.i(TAG, " proto parse failed ");
                release();
            }
        }

        @Override
        public void onDisconnected() {
            SourceLog.i(TAG, "onDisconnected");
            try {
                // Only the SDK mirror is stopped here. The sender and the rotation monitor stay
                // until release or a new start.
                LelinkSdkManager.getInstance().stopMirrorByUSB();
            } catch (Exception e) {
                SourceLog.w(TAG, e);
            }
        }
    };
    RotationMonitor.RotationListener screenRotationListener = new RotationMonitor.RotationListener() {
        @Override
        public void onRotation(int rotation) {
            SourceLog.i(TAG, " onRotation >>>>>>>>>> " + rotation);
            // Rotation changes go to whichever sender is current.
            mUsbDataSenderTask.setRotation(rotation);
        }
    };
    public RotationMonitor rotationMonitor;
    /**
     * Set by UsbNotifyActivity and cleared by release. While it is true, a USB state intent does
     * not schedule a start.
     */
    public boolean isActivityStart = false;
}
