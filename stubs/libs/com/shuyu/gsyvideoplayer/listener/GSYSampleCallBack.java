// Stand-in for GSYVideoPlayer's GSYSampleCallBack: the player's event callback; every event is a no-op
// until a subclass overrides it. objects[0] is the title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
