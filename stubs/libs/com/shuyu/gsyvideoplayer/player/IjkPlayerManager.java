// Stand-in for GSYVideoPlayer's IjkPlayerManager: keeps the ijk log level set by the app.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    private static int logLevel;

    public static void setLogLevel(int logLevel) {
        IjkPlayerManager.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
