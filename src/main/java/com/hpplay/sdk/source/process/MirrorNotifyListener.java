/*
 * Binder callback that turns the first notification into a broadcast of the configured action. The
 * notification text is only logged.
 */
package com.hpplay.sdk.source.process;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hpplay.sdk.source.AIMirrorNotifyListener;
import com.hpplay.sdk.source.log.SourceLog;

public class MirrorNotifyListener extends AIMirrorNotifyListener.Stub {
    public static final String TAG = "MirrorNotifyListener";
    private Context context;
    private String mAction;

    public MirrorNotifyListener(Context context, String action) {
        mAction = action;
        this.context = context;
    }

    @Override
    public void onMirrorNotifyListener(String s) throws RemoteException {
        SourceLog.i(TAG, "onMirrorNotifyListener :" + s + "  " + mAction);
        if (!TextUtils.isEmpty(mAction)) {
            Intent intent = new Intent(mAction);
            context.sendBroadcast(intent);
            // Clearing both fields makes the listener fire once. A second callback finds mAction
            // empty and takes the else branch, and the Context is no longer held.
            context = null;
            mAction = null;
        } else {
            SourceLog.i(TAG, " must be set broadcast action to intent ");
        }
    }
}
