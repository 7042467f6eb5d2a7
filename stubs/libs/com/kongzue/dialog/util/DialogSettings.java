// Stand-in for Kongzue DialogV3's DialogSettings: the global dialog settings. theme and tipTheme colour
// the stand-in dialogs, autoShowInputKeyboard opens the keyboard in FullScreenDialog, DEBUGMODE logs each
// dialog shown; isUseBlur, modalDialog and style are kept as given (the stand-in neither blurs nor queues).
package com.kongzue.dialog.util;

import android.content.Context;
import android.util.Log;

public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static boolean DEBUGMODE = false;
    public static boolean isUseBlur = false;
    public static boolean modalDialog = false;
    public static boolean autoShowInputKeyboard = false;
    public static STYLE style = STYLE.STYLE_IOS;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;

    /** Blur needs RenderScript; without it isUseBlur is turned off. */
    public static boolean checkRenderscriptSupport(Context context) {
        try {
            Class.forName("android.renderscript.RenderScript", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            isUseBlur = false;
            return false;
        }
    }

    public static void init() {
        if (DEBUGMODE) {
            Log.d("DialogSettings", "init style=" + style + " theme=" + theme + " tipTheme=" + tipTheme
                    + " blur=" + isUseBlur + " modal=" + modalDialog);
        }
    }
}
