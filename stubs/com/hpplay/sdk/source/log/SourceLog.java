// Stand-in for the cast SDK's logger: writes to android.util.Log.
package com.hpplay.sdk.source.log;

import android.util.Log;

public class SourceLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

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
