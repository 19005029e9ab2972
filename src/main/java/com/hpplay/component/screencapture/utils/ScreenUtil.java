package com.hpplay.component.screencapture.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * The whole default display in pixels, {width, height}, in its current rotation.
     */
    public static int[] getScreenSize(Context context) {
        // getRealMetrics counts the system bars too, so the size can be larger than the app's
        // window.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
