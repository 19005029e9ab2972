/*
 * Full-screen QR scanner that hands decoded text back to its caller, either from the live camera
 * through the library CaptureManager or from one album picture decoded with ZxingUtils. onCreate
 * sets the layout, wires the close button, album button and Wi-Fi label in init, then starts
 * camera decoding in startScan. The lifecycle callbacks forward to the CaptureManager once it
 * exists. Album results end the activity with RESULT_OK and the text under the "qrCode" extra,
 * while camera results are handled by CaptureManager as configured from the launching intent.
 */
package com.baijiayun.livebase.utils.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.utils.WifiUtils;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class ZxingScanActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    private CaptureManager captureManager;
    private DecoratedBarcodeView dBarcodeView;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_base_activity_scanner);
        // Kept in a field because startScan, called next, passes it to CaptureManager; init must
        // run first since startScan uses dBarcodeView.
        this.savedInstanceState = savedInstanceState;
        init();
        startScan();
    }


    /**
     * 初始化view;
     */
    protected void init() {
        dBarcodeView = (DecoratedBarcodeView) findViewById(R.id.dbarcode_view);
        findViewById(R.id.close_iv).setOnClickListener(v -> finish());
        String wifiSsid = WifiUtils.getConnectedWifiName(this);
        // An empty or null SSID, including when collection is disabled or permission is missing,
        // shows the unknown-network text instead.
        if (TextUtils.isEmpty(wifiSsid)) {
            wifiSsid = getString(R.string.bjy_base_unknown_network);
        }
        ((TextView) findViewById(R.id.wifi_tv)).setText(getString(R.string.bjy_base_wifi_state, wifiSsid));
        findViewById(R.id.img_iv).setOnClickListener(v -> {
            // No cropping is requested, and the picker is fixed to portrait and tinted with the
            // theme's product colour.
            BJCommonImageCropHelper.PhotoCropType cropType = BJCommonImageCropHelper.PhotoCropType.None;
            //配置主题
            ThemeConfig.Builder builder = new ThemeConfig.Builder();
            //设置九宫格支持的屏幕方向
            builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .setMainElementsColor(ThemeDataUtil.
                            getColorFromThemeConfigByAttrId(this, R.attr.base_theme_live_product_color));
            BJCommonImageCropHelper.openImageSingleAblum(ZxingScanActivity.this, cropType, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {
                @Override
                public void onHandlerSuccess(List<PhotoInfo> resultList) {
                    // Only a single picked image is decoded; any other count does nothing and the
                    // scanner stays open.
                    if (resultList.size() == 1) {
                        String checkInfo = ZxingUtils.decodeQrCodeFromBitmap(resultList.get(0).getPhotoPath());
                        if (!TextUtils.isEmpty(checkInfo)) {
                            // A decoded string ends the activity with the result; an image with no
                            // readable code shows a toast and leaves the scanner running.
                            setResult(RESULT_OK, new Intent().putExtra("qrCode", checkInfo));
                            finish();
                        } else {
                            ToastCompat.showToast(ZxingScanActivity.this, getString(R.string.bjy_base_qr_code_error), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onHandlerFailure(String errorMsg) {
                    ToastCompat.showToast(ZxingScanActivity.this, errorMsg, Toast.LENGTH_SHORT);
                }
            });
        });
    }

    /**
     * Start the scan
     */
    public void startScan() {
        dBarcodeView.setTorchListener(this);
        captureManager = new CaptureManager(this, dBarcodeView);
        // Configures decoding from the launching intent's extras and, after recreation, the saved
        // state; decode then starts looking for a code in the camera preview.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover callbacks that arrive before startScan has created the manager.
        if (captureManager != null) {
            captureManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (captureManager != null) {
            captureManager.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume the key; only keys it ignores reach
        // the default handling, such as Back finishing the activity.
        return dBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTorchOn() {
    }

    @Override
    public void onTorchOff() {

    }


}
