/*
 * Lists the kinds of message the app passes around, each pairing a type code with a readable
 * description. The constants are grouped by area: system setup, home and tab bar changes, movie
 * channels, login and favourites, and audio playback control.
 */
package com.evbeza.video.constants;

public enum MessageTypeEnum {
    /* 系统相关 */
    CONFIG_INIT("CONFIG_INIT", "初始化系统设置"),

    /* 首页交互 */
    EVENT_HOME_START("EVENT_HOME_START", "启动首页"),
    TABBAR_CHANGE_START("TABBAR_CHANGE_START", "底部导航栏变更开始"),
    TABBAR_CHANGE_END("TABBAR_CHANGE_END", "底部导航栏变更完成"),

    MOVIE_CHANNEL_TAGS_INIT("MOVIE_CHANNEL_TAGS_INIT", "初始化电影频道标签"),
    MOVIE_CHANNEL_CHANGE("MOVIE_CHANNEL_CHANGE", "电影频道变更"),
    MOVIE_INFO_INIT("MOVIE_INFO_INIT", "电影信息加载完成"),

    /* 基础用户操作 */
    NEED_LOGIN("NEED_LOGIN", "需要登录后操作"),
    SHOW_LOGIN("SHOW_LOGIN", "请登录"),
    LOGIN_SUCCESS("LOGIN_SUCCESS", "登录成功"),
    FAV_CHECK_SUCCESS("FAV_CHECK_SUCCESS", "收藏信息查询结束"),
    FAV_UPDATE_SUCCESS("FAV_UPDATE_SUCCESS", "收藏更新结束"),

    /* 音乐控制 */
    AUDIO_PLAY_COMPLETE("AUDIO_PLAY_COMPLETE", "音乐播放完成"),
    AUDIO_PLAY_PROGRESS("AUDIO_PLAY_PROGRESS", "音乐播放进度"),
    AUDIO_PLAY_PREV("AUDIO_PLAY_PREV", "播放上一篇"),
    AUDIO_PLAY_NEXT("AUDIO_PLAY_NEXT", "播放下一篇");


    /**
     * Spelled the same as the constant name for every constant, so getType() and name() give equal
     * text.
     */
    private final String type;
    /**
     * A fixed description of the event kind; MessageEvent holds its own separate message text
     * alongside the type.
     */
    private final String message;

    MessageTypeEnum(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
