/*
 * Opens the screen-mirror dialog the way a user would, from the playback screen's menu button, and
 * checks how it connects receivers. open starts PBRoomActivity offline with a download model in
 * the cache folder, clicks the button and fetches the dialog by its tag. statusIcon lays out the
 * RecyclerView at a fixed size so that rows exist, then reports the icon of the row with a given
 * name. The tests cover a code entered in the child code dialog, both kinds of scan result, a tap
 * on an already listed receiver, and the Wi-Fi line.
 */
package com.baijiayun.livebase.widgets.dialog.screenmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.zxing.ZxingScanActivity;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.hpplay.sdk.source.api.CastEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenMirrorDialogTest {

    /**
     * Both fields are set by open, and each test calls open before using either one.
     */
    private FragmentActivity activity;
    private ScreenMirrorDialog dialog;

    /** Opens the dialog from the playback screen's screen-mirror button (an offline room with no files). */
    private View open() {
        DownloadModel model = new DownloadModel();
        model.targetName = "v";
        // Only targetName and targetFolder are set, and this one model is passed as both the video
        // and the signal download extra.
        model.targetFolder = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        activity = Robolectric.buildActivity(PBRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), PBRoomActivity.class)
                .putExtra("isOffline", true).putExtra("videoDownloadModel", model).putExtra("signalDownloadModel", model)).setup().get();
        // This button's id comes from the video player UI module's R class, not from livebase, so
        // it is written fully qualified.
        activity.findViewById(com.baijiayun.videoplayer.ui.R.id.fragment_left_menu_screen_mirror).performClick();
        idle();
        // The cast fails the test if the fragment under the "ScreenMirrorDialog" tag is anything
        // other than the dialog.
        dialog = (ScreenMirrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ScreenMirrorDialog");
        return dialog.requireView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's status icon resource, 0 when the icon is hidden. */
    private static int statusIcon(View root, String name) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // A RecyclerView creates its child rows only after measure and layout. A width of 800 and
        // a height of at most 2000 leave room for the few rows these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                ImageView iv = row.findViewById(R.id.iv);
                return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
            }
        }
        // Getting here means no row's text matched, and the error names the missing row.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void codeConnectsThenDisconnectClears() {
        View root = open();
        root.findViewById(R.id.code_connect_btn).performClick();
        idle();
        // The code dialog is a child of the screen-mirror dialog, so it is looked up in the child
        // fragment manager under its own tag.
        ScreenMirrorCodeDialog codeDialog = (ScreenMirrorCodeDialog) dialog.getChildFragmentManager().findFragmentByTag("ScreenMirrorCodeDialog");
        assertNotNull(codeDialog);
        ((TextView) codeDialog.requireView().findViewById(R.id.code_et)).setText("4711");
        codeDialog.requireView().findViewById(R.id.confirm_btn).performClick();
        // Right after confirm the row shows the connecting icon; the connected icon appears only
        // once the main looper has run what the connect posted.
        assertEquals(R.drawable.bjy_base_ic_connecting, statusIcon(root, "4711"));
        idle();
        assertEquals(R.drawable.bjy_base_ic_screen_mirror_connect_ok, statusIcon(root, "4711"));
        View disconnect = root.findViewById(R.id.disconnect_tv);
        assertEquals(View.VISIBLE, disconnect.getVisibility());

        disconnect.performClick();
        idle();
        // Disconnecting clears the row's icon but keeps the row listed, since statusIcon still
        // finds "4711" instead of throwing.
        assertEquals(0, statusIcon(root, "4711"));
        assertEquals(View.GONE, disconnect.getVisibility());
    }

    /** The album path answers "qrCode", the camera path the scanner library's "SCAN_RESULT". */
    @Test
    public void scanResultConnects() {
        View root = open();
        ShadowActivity shadow = shadowOf(activity);
        // Each pass clicks the scan button again, expects a started ZxingScanActivity, and answers
        // it with one extra name. The row name includes that extra name, so each connection is
        // checked on its own row.
        for (String extra : new String[] {"qrCode", "SCAN_RESULT"}) {
            root.findViewById(R.id.scan_connect_btn).performClick();
            Intent scan = shadow.getNextStartedActivityForResult().intent;
            assertEquals(ZxingScanActivity.class.getName(), scan.getComponent().getClassName());
            shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(extra, "qr-" + extra));
            idle();
            assertEquals(R.drawable.bjy_base_ic_screen_mirror_connect_ok, statusIcon(root, "qr-" + extra));
        }
    }

    /** Taps the listed receiver (the engine knows it from an earlier code) and returns its icon after the engine answers. */
    private int tapListed(String name) {
        // Registering the name with the cast engine before open makes it show up as a row, as the
        // zero-icon check right after open confirms.
        CastEngine.getInstance().addCodeServiceInfo(name);
        View root = open();
        assertEquals(0, statusIcon(root, name));
        RecyclerView list = root.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Any row whose text matches the name is clicked.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) row.performClick();
        }
        idle();
        return statusIcon(root, name);
    }

    @Test
    public void tapOnListedReceiverConnects() {
        assertEquals(R.drawable.bjy_base_ic_screen_mirror_connect_ok, tapListed("listed"));
    }

    @Test
    public void wifiLineShowsUnknownNetworkWithoutName() {
        View root = open();
        // The expected text is the Wi-Fi format string filled with the unknown-network string,
        // which is what the line shows when no network name is known.
        assertEquals(activity.getString(R.string.bjy_base_wifi_state, activity.getString(R.string.bjy_base_unknown_network)),
                ((TextView) root.findViewById(R.id.wifi_tv)).getText().toString());
    }
}
