// Stand-in for the cast engine components' logger: writes to android.util.Log.
package com.hpplay.component.common.utils;

import android.util.Log;

public class CLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
