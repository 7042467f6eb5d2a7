// Stand-in for Kongzue DialogV3's Notification: only its display mode setting, kept as given (the app
// shows no such notification).
package com.kongzue.dialog.v3;

public class Notification {

    public enum Mode {
        FLOATING_WINDOW
    }

    public static Mode mode = Mode.FLOATING_WINDOW;
}
