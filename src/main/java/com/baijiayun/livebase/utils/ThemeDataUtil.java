package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ThemeDataUtil {

    /** The colour the context's theme sets for the attribute; transparent when the theme sets none. */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attrId});
        // The colour is read before the array is recycled; a recycled TypedArray must not be read.
        int color = array.getColor(0, Color.TRANSPARENT);
        array.recycle();
        return color;
    }
}
