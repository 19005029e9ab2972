/*
 * Drives USB mirroring under Robolectric, with a shadowed UsbManager reporting one attached
 * accessory that has permission. The test treats a temp file as the accessory's byte stream: it
 * writes the sink's size config there first and reads the packets that follow it. The first test
 * checks that starting the proxy reports start to the play listener, sets the sink size and frame
 * rate, writes video, audio and rotation packets, and that a detach broadcast stops everything and
 * unregisters the receiver. The other tests cover the no-accessory toast, restarting the
 * controller's rotation monitor, and the layout of the timestamp packet.
 */
package com.hpplay.sdk.source.usb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.view.Surface;
import android.view.WindowManager;

import com.hpplay.sdk.source.api.MirrorDataCallbackListener;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.mirror.usb.UsbMirrorProxy;
import com.hpplay.sdk.source.process.LelinkSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UsbMirrorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accessoryConfigStartsMirrorPacketsReachItAndDetachStops() throws Exception {
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbAccessory accessory = new UsbAccessory("maker", "sink", "tv", "1", "uri", "serial");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        // The accessory stream is this file, so the config sits at offset 0 and every packet
        // checked below is found at an offset counted from config.length.
        File file = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file").toFile();
        byte[] config = "{\"width\":2560,\"height\":1440}".getBytes();
        Files.write(file.toPath(), config);
        CountDownLatch started = new CountDownLatch(1);
        // Two onStop calls must arrive from the detach alone, because the await happens before the
        // explicit stopUsbMirror further down.
        CountDownLatch stopped = new CountDownLatch(2);
        LelinkSdkManager.getInstance().mUsbPlayListener = listener(started, stopped);

        UsbMirrorProxy.getInstance().startUsbMirror(app);
        // UsbNotifyActivity is expected to finish during onCreate itself, leaving the start work
        // posted to the main looper.
        assertTrue(Robolectric.buildActivity(UsbNotifyActivity.class).create().get().isFinishing());
        // Advances the main looper one second so the posted start can open the accessory and read
        // the config.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        MirrorDataCallbackListener asked = LelinkSdkManager.getInstance().mUsbMirrorListener;
        assertEquals(2560, asked.sinkWidth);
        assertEquals(1440, asked.sinkHeight);
        assertEquals(60, asked.frameRate);

        // video: head + timestamp + 10 Mbit/s / 60 bytes; audio: its head + timestamp + 16 ms of PCM
        int video = 4 + 16 + 10_000_000 / 8 / 60;
        // Waits for one video packet plus one audio packet. The video packet is 4 + 16 +
        // 10,000,000 / 8 / 60 = 20 + 20,833 = 20,853 bytes, and the audio packet is 4 + 16 + 3,072
        // = 3,092 bytes. With the 28-byte config, that is 47,973 bytes in all.
        byte[] data = waitFor(file, config.length + video + 4 + 16 + 3072);
        assertArrayEquals(new byte[]{1, 1, 1, 1}, Arrays.copyOfRange(data, config.length, config.length + 4));
        // The timestamp follows the 4-byte head as int seconds, int nanos, long millis. The millis
        // field therefore starts at config.length + 4 + 8.
        long millis = ByteBuffer.wrap(data, config.length + 12, 8).getLong();
        assertTrue(Math.abs(System.currentTimeMillis() - millis) < 5000);
        // The audio head starts right where the 20,853-byte video packet ends.
        assertArrayEquals(new byte[]{1, 2, 1, 2}, Arrays.copyOfRange(data, config.length + video, config.length + video + 4));

        // Only bytes written after this length are searched, so an older rotation packet cannot
        // satisfy the check.
        long before = file.length();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(getMainLooper()).idle();
        // The rotation packet is the head 1,3,1,3 followed by the rotation as a big-endian int,
        // which is 1 for ROTATION_90.
        byte[] rotation = {1, 3, 1, 3, 0, 0, 0, Surface.ROTATION_90};
        assertTrue(indexOf(Files.readAllBytes(file.toPath()), rotation, (int) before) >= 0);

        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory));
        shadowOf(getMainLooper()).idle();
        // The length is taken after the detach has been handled; the later equality proves nothing
        // more was written once stopped.
        long length = file.length();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertEquals(null, LelinkSdkManager.getInstance().mUsbMirrorListener);
        assertEquals(length, file.length());

        UsbMirrorProxy.getInstance().stopUsbMirror();
        // After stopUsbMirror, no receiver is left registered for the detach action.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED)).isEmpty());
    }

    @Test
    public void noAccessoryShowsToastAndNoPlayListenerStartsNothing() throws Exception {
        LelinkSdkManager.getInstance().mUsbPlayListener = listener(new CountDownLatch(1), new CountDownLatch(1));
        UsbMirrorProxy.getInstance().startUsbMirror(app);
        // No accessory is attached in this test, so creating the activity leads to the not-found
        // toast.
        Robolectric.buildActivity(UsbNotifyActivity.class).create();
        // Alternates real sleeps with looper time so that both other-thread work and posted
        // main-thread work can run. It gives up after 100 rounds, and the assertion then fails.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks the exact toast text the controller shows when no accessory is found.
        assertEquals("未找到有效设备", ShadowToast.getTextOfLatestToast());
        UsbMirrorProxy.getInstance().stopUsbMirror();

        // With no play listener, creating the activity must finish it at once and leave
        // isActivityStart false.
        LelinkSdkManager.getInstance().mUsbPlayListener = null;
        UsbMirrorController.getInstance().isActivityStart = false;
        assertTrue(Robolectric.buildActivity(UsbNotifyActivity.class).create().get().isFinishing());
        assertFalse(UsbMirrorController.getInstance().isActivityStart);
    }

    @Test
    public void restartKeepsOneRotationMonitorAndStopEndsItWithThePendingStart() {
        // Uses a fresh controller, not the singleton, so no monitor from the other tests is
        // registered on it.
        UsbMirrorController controller = new UsbMirrorController();
        int[] rotations = {0};
        controller.screenRotationListener = rotation -> rotations[0]++;
        controller.init(app);
        controller.startUsbMirror(0);
        shadowOf(getMainLooper()).idle();
        // A second start while already running must not add a second rotation monitor. The single
        // callback counted below proves that only one monitor exists.
        controller.startUsbMirror(0);
        shadowOf(getMainLooper()).idle();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rotations[0]);

        // This start is delayed by 500 ms. The stop must cancel it, otherwise the one-second idle
        // would run it and re-register the monitor, and the ROTATION_180 change would be counted.
        controller.startUsbMirror(500);
        controller.stopUsbMirror();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rotations[0]);
    }

    @Test
    public void timestampPacketsHoldSecondsNanosAndMillisInTwoArrays() {
        byte[] packet = TimestampBytes.getTimestampPacket();
        // Each call to getTimestampPacket must return a new array, not the shared one.
        assertNotSame(packet, TimestampBytes.getTimestampPacketShared());
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        int seconds = buffer.getInt();
        int nanos = buffer.getInt();
        long millis = buffer.getLong();
        // Seconds and nanos come from the same millis value. For example, millis 1,234 gives
        // seconds 1 and nanos 234 × 1,000,000 = 234,000,000.
        assertEquals(millis / 1000, seconds);
        assertEquals(millis % 1000 * 1_000_000, nanos);
        assertTrue(Math.abs(System.currentTimeMillis() - millis) < 5000);
    }

    /**
     * Polls for up to 250 × 20 ms = 5 s and then returns whatever has been written, even if it is
     * short. Any shortfall then shows up as a failed assertion.
     */
    private static byte[] waitFor(File file, int length) throws Exception {
        for (int i = 0; i < 250 && file.length() < length; i++) {
            Thread.sleep(20);
        }
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Linear search for part starting at from; returns -1 when there is no match.
     */
    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i + part.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) return i;
        }
        return -1;
    }

    /**
     * Each start and stop callback counts down its latch once, so tests await the number of calls
     * they expect.
     */
    private static LelinkSdkManager.UsbPlayListener listener(CountDownLatch started, CountDownLatch stopped) {
        return new LelinkSdkManager.UsbPlayListener() {
            public void onStart(CastBean bean) { started.countDown(); }
            public void onStop(CastBean bean) { stopped.countDown(); }
        };
    }
}
