// Stand-in for GSYVideoPlayer's PlayerFactory: keeps the player manager class chosen by the app.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> playManager) {
        PlayerFactory.playManager = playManager;
    }

    public static Class<?> getPlayManager() {
        // The stub returns the stored class, or null if none was set, whereas the library returns
        // a new manager instance and uses IjkPlayerManager when none was set.
        return playManager;
    }
}
