// Stand-in for the cast engine's entry point (init, browse, connect, disconnect). A plain engine:
// it finds no devices on its own, makes receivers from the codes and QR texts it is given, and
// reports browse results, connects and disconnects to its listener on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class CastEngine {

    public interface Listener {
        void onBrowse(List<LelinkServiceInfo> list);

        void onConnect(LelinkServiceInfo info);

        void onConnectFailed(LelinkServiceInfo info);

        void onDisconnect(LelinkServiceInfo info);
    }

    private static final CastEngine INSTANCE = new CastEngine();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> known = new ArrayList<>();
    private Listener listener;

    public static CastEngine getInstance() {
        return INSTANCE;
    }

    /** The app's id and secret are the cloud's business; this engine has no cloud and keeps neither. */
    public void init(Context context, String appId, String appSecret) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Runnable browseTask;

    public void startBrowse() {
        List<LelinkServiceInfo> found = new ArrayList<>(known);
        stopBrowse();
        browseTask = () -> {
            if (listener != null) listener.onBrowse(found);
        };
        handler.post(browseTask);
    }

    public void stopBrowse() {
        handler.removeCallbacks(browseTask);
    }

    /** A receiver for a mirroring code; null for an empty code. */
    public LelinkServiceInfo addCodeServiceInfo(String code) {
        return TextUtils.isEmpty(code) ? null : remember(new LelinkServiceInfo("code:" + code, code));
    }

    /** A receiver for a scanned QR text; null for an empty text. */
    public LelinkServiceInfo addQrServiceInfo(String qrText) {
        return TextUtils.isEmpty(qrText) ? null : remember(new LelinkServiceInfo("qr:" + qrText, qrText));
    }

    private LelinkServiceInfo remember(LelinkServiceInfo info) {
        if (!known.contains(info)) known.add(info);
        return info;
    }

    /** Only a receiver this engine made can be reached; any other fails. */
    public void connect(LelinkServiceInfo info) {
        boolean ok = known.contains(info);
        handler.post(() -> {
            if (listener == null) return;
            if (ok) listener.onConnect(info);
            else listener.onConnectFailed(info);
        });
    }

    public void disconnect(LelinkServiceInfo info) {
        handler.post(() -> {
            if (listener != null) listener.onDisconnect(info);
        });
    }
}
