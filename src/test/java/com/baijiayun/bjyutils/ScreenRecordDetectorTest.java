package com.baijiayun.bjyutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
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
        // Loopers other than the main one, such as the detector's worker threads, run only when
        // idled here.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // The main looper is idled again for anything the other loopers posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a detector whose start and stop callbacks are recorded in {@link #events}. */
    private ScreenRecordDetector startDetector() {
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
        return detector;
    }

    /**
     * The first watched folder. The detector fixes its folders when its class loads, maybe in an
     * earlier test's storage.
     */
    private static String recordDir() throws Exception {
        Field dirs = ScreenRecordDetector.class.getDeclaredField("COMMON_RECORD_DIRS");
        // The private static field is read by reflection, so renaming it breaks this test.
        dirs.setAccessible(true);
        return ((String[]) dirs.get(null))[0];
    }

    @Test
    public void growingRecordFileStartsThenStops() throws Exception {
        ScreenRecordDetector detector = startDetector();
        // Past the quiet period that follows a stop (none yet, so it counts from time 0).
        tick(6000);

        // The folder string is joined without a separator, so it has to end in one.
        File record = new File(recordDir() + "screen_1.mp4");
        try (FileOutputStream out = new FileOutputStream(record)) {
            // Up to 40 writes of 4 KB, 300 ms of clock apart (12 s at most), stopping as soon as
            // start is seen.
            for (int i = 0; i < 40 && events.isEmpty(); i++) {
                out.write(new byte[4096]);
                out.flush();
                tick(300);
            }
            assertEquals(Arrays.asList("start"), events);
            // A file that keeps growing must not start a second session.
            for (int i = 0; i < 3; i++) {
                out.write(new byte[8192]);
                out.flush();
                tick(1000);
            }
            assertEquals(Arrays.asList("start"), events);
        }
        // Once the file is closed and stops growing, stop must come within 5 s of clock.
        for (int i = 0; i < 5 && events.size() < 2; i++) {
            tick(1000);
        }
        assertEquals(Arrays.asList("start", "stop"), events);
        detector.stopDetection();
    }

    @Test
    public void mediaStoreAndFileEventsForOneRecordingStartOnce() throws Exception {
        // The file is written before detection starts, so only the writes below raise file events.
        File record = new File(recordDir() + "screen_2.mp4");
        // The folder may not exist yet in this test's storage.
        record.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write(new byte[12288]);
            out.flush();
            ScreenRecordDetector detector = startDetector();
            tick(6000);
            // Registered under the "media" authority, so the detector's media-store query reaches
            // this provider and gets this file.
            Robolectric.setupContentProvider(MediaProvider.class, "media").path = record.getPath();
            RuntimeEnvironment.getApplication().getContentResolver()
                    .notifyChange(Uri.parse("content://media/external/video/media/1"), null);
            tick(0); // onChange runs now, so the media-store query falls due at 500 ms
            // The file grows every 100 ms. The file events' growth check starts the session at
            // 600 ms, between the media-store query at 500 ms and the media-store growth check at
            // 1000 ms, which must not start it again.
            for (int i = 0; i < 10; i++) {
                tick(100);
                out.write(new byte[4096]);
                out.flush();
            }
            assertEquals(Arrays.asList("start"), events);
            detector.stopDetection();
        }
        // The file is removed so it does not show up in later tests.
        record.delete();
    }

    /** Answers every query with one MediaStore video row for {@link #path}, added just now. */
    public static class MediaProvider extends ContentProvider {
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{"_id", "_data", "relative_path", "_display_name", "date_added"});
            // date_added is in seconds and set to now, so the row always counts as just added.
            cursor.addRow(new Object[]{1, path, "Movies/ScreenRecords/", new File(path).getName(),
                    System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
