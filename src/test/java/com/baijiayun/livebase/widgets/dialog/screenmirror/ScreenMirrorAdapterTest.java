/*
 * Checks the receiver list adapter of the screen-mirror dialog and the code dialog. icons binds
 * every row into a fresh view holder and reads which status drawable its icon shows, so a whole
 * list's state becomes a list of resource ids. The tests show four rules: setStatus marks only the
 * selected receiver, with 1, 2 and 3 giving the connecting, connected and error icons; the mark
 * follows its receiver when rows are added or reordered; setData puts unseen receivers on top and
 * skips ones already listed; and clearDatas drops the selection.
 */
package com.baijiayun.livebase.widgets.dialog.screenmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baijiayun.livebase.R;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenMirrorAdapterTest {

    /**
     * An info built with the same first argument as one of these but a different second argument
     * counts as already listed, as the third test shows.
     */
    private final LelinkServiceInfo a = new LelinkServiceInfo("a", "A");
    private final LelinkServiceInfo b = new LelinkServiceInfo("b", "B");

    /** The icon each row shows: 0 for none, else its drawable resource. */
    private static List<Integer> icons(ScreenMirrorAdapter adapter) {
        // A plain FrameLayout serves as the parent. Each row gets its own new holder, so nothing
        // from binding one row carries into the next.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ScreenMirrorAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            ImageView iv = holder.itemView.findViewById(R.id.iv);
            // A hidden icon counts as 0; for a shown icon, getCreatedFromResId reports which
            // resource the drawable was made from.
            icons.add(iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0);
        }
        return icons;
    }

    @Test
    public void statusShowsOnlyOnTheSelectedRow() {
        ScreenMirrorAdapter adapter = new ScreenMirrorAdapter();
        adapter.setDatas(Arrays.asList(a, b));
        adapter.setStatus(a, 1);
        // Status 1 on a puts the connecting icon on row 0 and no icon on row 1.
        assertEquals(Arrays.asList(R.drawable.bjy_base_ic_connecting, 0), icons(adapter));
        adapter.setStatus(b, 3);
        assertEquals(Arrays.asList(0, R.drawable.bjy_base_ic_screen_mirror_connect_error), icons(adapter));
        adapter.setStatus(b, 2);
        assertEquals(Arrays.asList(0, R.drawable.bjy_base_ic_screen_mirror_connect_ok), icons(adapter));
        // A receiver that is not listed becomes the selection, so no row shows a state.
        adapter.setStatus(new LelinkServiceInfo("c", "C"), 2);
        assertEquals(Arrays.asList(0, 0), icons(adapter));
    }

    @Test
    public void statusStaysWithItsReceiverWhenOthersAreListed() {
        ScreenMirrorAdapter adapter = new ScreenMirrorAdapter();
        adapter.setDatas(Arrays.asList(a));
        adapter.setStatus(a, 1);
        // setData puts b on top, so a moves to row 1 and keeps its connecting icon there.
        adapter.setData(b);
        assertEquals(Arrays.asList(0, R.drawable.bjy_base_ic_connecting), icons(adapter));
        // With the order c, b, a, the mark turns up on row 2, so the status is tied to the
        // receiver, not to a row index.
        adapter.setDatas(Arrays.asList(new LelinkServiceInfo("c", "C"), b, a));
        assertEquals(Arrays.asList(0, 0, R.drawable.bjy_base_ic_connecting), icons(adapter));
    }

    @Test
    public void setDataAddsNewReceiversOnTopOnceAndClearResetsSelection() {
        ScreenMirrorAdapter adapter = new ScreenMirrorAdapter();
        adapter.setDatas(Arrays.asList(a));
        // This info has the same first argument as a, so it is not added again and the count after
        // adding b is 2.
        adapter.setData(new LelinkServiceInfo("a", "A again"));
        adapter.setData(b);
        assertEquals(2, adapter.getItemCount());
        ScreenMirrorAdapter.ViewHolder top = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(top, 0);
        // The top row shows B, the receiver added last, and its divider view is visible.
        assertEquals("B", ((TextView) top.itemView.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, top.itemView.findViewById(R.id.div).getVisibility());

        adapter.setStatus(a, 2);
        // clearDatas also forgets the status set on a, so relisting a and b shows no icon on
        // either row.
        adapter.clearDatas();
        adapter.setDatas(Arrays.asList(a, b));
        assertEquals(Arrays.asList(0, 0), icons(adapter));
    }

    @Test
    public void codeDialogConfirmPassesTextAndCancelDoesNot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> codes = new ArrayList<>();
        // The loop runs confirm = 1 and then 0. The first pass enters "91" and presses confirm;
        // the second enters "90" and presses cancel. Both dialogs close, but only the confirmed
        // text reaches the listener.
        for (int confirm = 1; confirm >= 0; confirm--) {
            ScreenMirrorCodeDialog dialog = new ScreenMirrorCodeDialog();
            dialog.setListener(codes::add);
            dialog.show(activity.getSupportFragmentManager(), "code");
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) dialog.requireView().findViewById(R.id.code_et)).setText("9" + confirm);
            dialog.requireView().findViewById(confirm == 1 ? R.id.confirm_btn : R.id.cancel_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        assertEquals(Arrays.asList("91"), codes);
    }
}
