// Stand-in for GSYVideoPlayer's GSYVideoType: keeps the video show type (scaling mode) set by the app.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
