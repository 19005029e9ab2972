package com.baijiayun.bjyutils.kt

import android.content.res.Resources

/** Called as UtilsKt.getDp(n) from both Java and Kotlin. */
object UtilsKt {
    /** Converts dp to pixels with the screen density, rounded. */
    @JvmStatic
    fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
