// Stand-in for BoomMenu's Util: dp to px with the system display density.
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
