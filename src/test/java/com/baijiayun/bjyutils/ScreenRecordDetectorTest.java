package com.baijiayun.bjyutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordDetectorTest {
    private final List<String> events = new ArrayList<>();

    /** Lets real file events arrive, then moves the clock and runs every looper. */
    private static void tick(long ms) throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void growingRecordFileStartsThenStops() throws Exception {
        ScreenRecordDetector detector = new ScreenRecordDetector(RuntimeEnvironment.getApplication());
        detector.setOnRecordStateChangeListener(new ScreenRecordDetector.OnRecordStateChangeListener() {
            @Override
            public void onRecordStart() {
                events.add("start");
            }

            @Override
            public void onRecordStop() {
                events.add("stop");
            }
        });
        detector.startDetection();
        // Past the quiet period that follows a stop (none yet, so it counts from time 0).
        tick(6000);

        // The detector fixes its folders when its class loads, maybe in an earlier test's storage.
        Field dirs = ScreenRecordDetector.class.getDeclaredField("COMMON_RECORD_DIRS");
        dirs.setAccessible(true);
        File record = new File(((String[]) dirs.get(null))[0] + "screen_1.mp4");
        try (FileOutputStream out = new FileOutputStream(record)) {
            for (int i = 0; i < 40 && events.isEmpty(); i++) {
                out.write(new byte[4096]);
                out.flush();
                tick(300);
            }
            assertEquals(Arrays.asList("start"), events);
            for (int i = 0; i < 3; i++) {
                out.write(new byte[8192]);
                out.flush();
                tick(1000);
            }
            assertEquals(Arrays.asList("start"), events);
        }
        for (int i = 0; i < 5 && events.size() < 2; i++) {
            tick(1000);
        }
        assertEquals(Arrays.asList("start", "stop"), events);
        detector.stopDetection();
    }
}
