/*
 * Exercises the chat picture preview dialog under Robolectric. show registers a callback that
 * records each toCourseware and save call as a string in calls, shows the fragment, and returns
 * the first page view of the dialog's pager. waitFor polls a condition while advancing the main
 * looper, because image loading completes later. The tests cover three cases: a local PNG that
 * loads and routes gestures, a missing GIF that ends in the failure text with the button hidden,
 * and the position argument choosing the pager's current page.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPictureViewFragmentTest {
    /**
     * JUnit creates a new instance of the test class for each test method, so each test gets its
     * own activity and an empty calls list.
     */
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<String> calls = new ArrayList<>();

    private View show(ChatPictureViewFragment fragment) {
        fragment.setCallback(new ChatPictureViewFragment.Callback() {
            @Override
            public void toCourseware(String url) {
                calls.add("courseware " + url);
            }

            @Override
            public void save(String url) {
                calls.add("save " + url);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "preview");
        shadowOf(Looper.getMainLooper()).idle();
        PreviewViewpager pager = fragment.getDialog().findViewById(R.id.chat_preview_viewpager);
        // Child 0 is the first page view attached to the pager; the first two tests treat it as
        // the page for their single image.
        return pager.getChildAt(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each of 10 ms real sleep plus 10 ms of looper time, give background
        // work time to finish and let the main thread run what it posted. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void localImageLoadsAndGesturesReachTheCallback() throws Exception {
        File png = new File(activity.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An empty 40 by 30 bitmap is enough, because the test needs only a decodable PNG on
            // disk, not any particular content.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The three-argument factory takes the path list, the starting position 0 and true; with
        // true the send-to-courseware button shows, as the next assertion checks.
        ChatPictureViewFragment fragment = ChatPictureViewFragment.newInstance(new ArrayList<>(Arrays.asList(png.getPath())), 0, true);
        View page = show(fragment);
        TextView loading = page.findViewById(R.id.lp_dialog_big_picture_loading_label);
        PhotoView photo = page.findViewById(R.id.lp_dialog_big_picture_img);
        View courseware = page.findViewById(R.id.picture_to_courseware_btn);
        assertEquals(View.VISIBLE, courseware.getVisibility());

        waitFor(() -> loading.getVisibility() == View.GONE);
        // A long press maps to save and the button maps to toCourseware; the assertion below also
        // fixes their order in calls.
        photo.performLongClick();
        courseware.performClick();
        assertEquals(Arrays.asList("save " + png.getPath(), "courseware " + png.getPath()), calls);
        // Disabled for a while so a second tap cannot send the picture again.
        assertFalse(courseware.isEnabled());

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap. After a second of
        // looper time, the dialog fragment is gone from the manager.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("preview"));
    }

    @Test
    public void failingGifShowsFailureTextAndOneArgumentFactoryHidesButton() throws Exception {
        String missing = new File(activity.getCacheDir(), "missing.gif").getPath();
        // The one-argument factory leaves the button hidden, and a path to a file that does not
        // exist makes loading fail.
        View page = show(ChatPictureViewFragment.newInstance(new ArrayList<>(Arrays.asList(missing))));
        TextView loading = page.findViewById(R.id.lp_dialog_big_picture_loading_label);
        assertEquals(View.GONE, page.findViewById(R.id.picture_to_courseware_btn).getVisibility());
        // contentEquals compares against whatever CharSequence the label holds, so styled or plain
        // text both match.
        waitFor(() -> activity.getString(R.string.live_image_loading_fail).contentEquals(loading.getText()));
        // Nothing to send before the image has loaded.
        page.findViewById(R.id.picture_to_courseware_btn).performClick();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void positionArgumentSelectsThePage() {
        // Position 1 of a two-item list. The paths do not exist, but only the current item is
        // checked, so loading results do not matter here.
        ChatPictureViewFragment fragment = ChatPictureViewFragment.newInstance(new ArrayList<>(Arrays.asList("a.png", "b.png")), 1, false);
        show(fragment);
        PreviewViewpager pager = fragment.getDialog().findViewById(R.id.chat_preview_viewpager);
        assertEquals(1, pager.getCurrentItem());
    }
}
