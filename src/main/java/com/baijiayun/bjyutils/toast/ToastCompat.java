package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    /** Shows the text with the application context, so the toast does not hold the activity. */
    public static void showToast(Context context, String text, int duration) {
        // Duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. The calling thread needs a Looper.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
