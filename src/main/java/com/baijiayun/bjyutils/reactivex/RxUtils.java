package com.baijiayun.bjyutils.reactivex;

import io.reactivex.disposables.Disposable;

public class RxUtils {

    /** Disposes the subscription unless it is null or already disposed. */
    public static void dispose(Disposable disposable) {
        // A second call does nothing, so every teardown path may call it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
