// Stands in for the script host's Android bridge: current activity, app context, permission check.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object UTSAndroid {
    private var uniActivity: Activity? = null

    /** The host hands over the page's Activity when it creates a page instance with it. */
    @JvmStatic
    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }

    @JvmStatic
    fun getUniActivity(): Activity? = uniActivity

    @JvmStatic
    val appContext: Context?
        get() = uniActivity?.applicationContext

    /** True when every listed permission is granted to the app. */
    @JvmStatic
    fun checkSystemPermissionGranted(context: Context, permissions: List<String>): Boolean =
        permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}
