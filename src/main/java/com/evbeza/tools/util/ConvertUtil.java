package com.evbeza.tools.util;

import android.content.Context;

public class ConvertUtil {

    /**
     * dp to pixels at the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result. For example, 3dp at density 1.5 is 4.5,
        // which gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
