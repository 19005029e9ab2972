// Stand-in for the cast SDK's mirror-notify binder interface and its Stub.
package com.hpplay.sdk.source;

import android.os.Binder;
import android.os.RemoteException;

public interface AIMirrorNotifyListener {
    void onMirrorNotifyListener(String s) throws RemoteException;

    abstract class Stub extends Binder implements AIMirrorNotifyListener {
    }
}
