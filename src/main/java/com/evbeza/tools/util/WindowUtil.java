/*
 * Sets the full-screen flag on the activity's window, hiding the status bar.
 */
package com.evbeza.tools.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

    public static void initFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
