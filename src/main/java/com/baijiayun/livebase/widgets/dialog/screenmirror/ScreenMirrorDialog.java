/*
 * Cast dialog: it browses for receivers through CastEngine and lists them, then connects to one
 * tapped in the list, one made from a typed code, or one made from a scanned QR code. The dialog
 * is the engine's listener from onViewCreated until onDestroyView. Browse results refill the
 * adapter, and the connect callbacks update each item's status. connectedInfo holds the receiver
 * last reported connected, so the status can be re-applied after a new browse and disconnect has a
 * target.
 */
package com.baijiayun.livebase.widgets.dialog.screenmirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment2;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.databinding.BjyBaseDialogScreenMirrorBinding;
import com.baijiayun.livebase.utils.WifiUtils;
import com.baijiayun.livebase.utils.zxing.ZxingScanActivity;
import com.google.zxing.client.android.Intents;
import com.hpplay.sdk.source.api.CastEngine;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browser.view.LoadingView;

import java.util.List;

/**
 * Finds cast receivers and connects to one picked from the list, typed as a code or scanned as a QR
 * code.
 */
public class ScreenMirrorDialog extends BaseDialogFragment2<BjyBaseDialogScreenMirrorBinding> implements CastEngine.Listener {

    /**
     * Passed when starting the scanner and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1001;

    private final ScreenMirrorAdapter adapter = new ScreenMirrorAdapter();
    private final CastEngine engine = CastEngine.getInstance();
    private LoadingView loadingView;
    /**
     * Set by onConnect and cleared only by onDisconnect for the same receiver.
     */
    private LelinkServiceInfo connectedInfo;

    public ScreenMirrorDialog() {
    }

    @Override
    public BjyBaseDialogScreenMirrorBinding initViewBinding(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return BjyBaseDialogScreenMirrorBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White background with 12 dp rounded corners.
        binding.container.setBackground(new DrawableBuilder().solidColor(Color.WHITE).cornerRadius(UtilsKt.getDp(12)).build());
        String wifiName = WifiUtils.getConnectedWifiName(getContext());
        if (TextUtils.isEmpty(wifiName)) {
            // Falls back to the unknown-network text when no Wi-Fi name is available.
            wifiName = getString(R.string.bjy_base_unknown_network);
        }
        binding.wifiTv.setText(getString(R.string.bjy_base_wifi_state, wifiName));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemData, position) -> connect(itemData));

        loadingView = new LoadingView(getContext());
        // Inserted at index 0 of the search container, 48x24 dp.
        binding.searchContainer.addView(loadingView, 0, new LinearLayout.LayoutParams(UtilsKt.getDp(48), UtilsKt.getDp(24)));

        binding.closeIv.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.refreshIv.setOnClickListener(v -> browse());
        binding.disconnectTv.setOnClickListener(v -> {
            if (connectedInfo != null) engine.disconnect(connectedInfo);
        });
        binding.codeConnectBtn.setOnClickListener(v -> {
            ScreenMirrorCodeDialog codeDialog = new ScreenMirrorCodeDialog();
            // A typed code becomes a service info through the engine; connect ignores it when that
            // yields null.
            codeDialog.setListener(code -> connect(engine.addCodeServiceInfo(code)));
            codeDialog.show(getChildFragmentManager(), "ScreenMirrorCodeDialog");
        });
        binding.scanConnectBtn.setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), ZxingScanActivity.class), REQUEST_CODE_SCAN));

        // The engine is initialised with the app keys from LPConstants before the listener is set
        // and the first browse starts.
        engine.init(getContext(), LPConstants.leLinkAppId, LPConstants.leLinkAppSecret);
        engine.setListener(this);
        browse();
    }

    private void browse() {
        // Clears the list and hides both the list and the empty views, leaving only the search
        // animation until onBrowse arrives.
        adapter.clearDatas();
        binding.recyclerView.setVisibility(View.GONE);
        binding.emptyDeviceIv.setVisibility(View.GONE);
        binding.emptyDeviceTv.setVisibility(View.GONE);
        binding.searchContainer.setVisibility(View.VISIBLE);
        // The loading view measures its track on layout, so the animation starts once it is laid out.
        loadingView.post(loadingView::startAnimation);
        engine.startBrowse();
    }

    private void connect(LelinkServiceInfo info) {
        if (info == null) return;
        // Adds the receiver to the list, so one from a code or a QR scan also appears. Statuses
        // follow the calls: 1 here, 2 in onConnect, 3 in onConnectFailed, 0 in onDisconnect.
        adapter.setData(info);
        // The list is forced visible even if the last browse found nothing.
        showList(true);
        adapter.setStatus(info, 1);
        engine.connect(info);
    }

    private void showList(boolean hasDevices) {
        binding.recyclerView.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        binding.emptyDeviceIv.setVisibility(hasDevices ? View.GONE : View.VISIBLE);
        binding.emptyDeviceTv.setVisibility(hasDevices ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBrowse(List<LelinkServiceInfo> list) {
        loadingView.cancelAnimations();
        binding.searchContainer.setVisibility(View.GONE);
        adapter.setDatas(list);
        // An empty result shows the empty-device icon and text instead of the list.
        showList(!list.isEmpty());
        // setDatas replaces the items, so the connected receiver's status 2 is applied again.
        if (connectedInfo != null) adapter.setStatus(connectedInfo, 2);
    }

    @Override
    public void onConnect(LelinkServiceInfo info) {
        connectedInfo = info;
        adapter.setStatus(info, 2);
        binding.disconnectTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectFailed(LelinkServiceInfo info) {
        adapter.setStatus(info, 3);
    }

    @Override
    public void onDisconnect(LelinkServiceInfo info) {
        // Disconnects of any other receiver are ignored.
        if (!info.equals(connectedInfo)) return;
        connectedInfo = null;
        adapter.setStatus(info, 0);
        binding.disconnectTv.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returned data is handled.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // The album path puts "qrCode"; the camera path returns the scanner library's result extra.
            String qrCode = data.hasExtra("qrCode") ? data.getStringExtra("qrCode") : data.getStringExtra(Intents.Scan.RESULT);
            // A QR code the engine cannot turn into a service info gives null, which connect
            // ignores.
            connect(engine.addQrServiceInfo(qrCode));
        }
    }

    @Override
    public void onDestroyView() {
        // Browsing stops and the listener is removed, so engine callbacks stop reaching this
        // dialog once its views are gone.
        engine.stopBrowse();
        engine.setListener(null);
        loadingView.cancelAnimations();
        super.onDestroyView();
    }

    @Override
    protected WindowManager.LayoutParams generateWindowParams() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Dims the background by half, with a 400 dp wide window centred on screen and content
        // height.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        params.width = UtilsKt.getDp(400);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        return params;
    }
}
