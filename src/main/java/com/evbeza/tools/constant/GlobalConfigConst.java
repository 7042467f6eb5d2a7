package com.evbeza.tools.constant;

/**
 * Fixed values for scores and list layouts.
 */
public class GlobalConfigConst {

    /**
     * 点击广告（或看完激励广告）增加的积分
     */
    public static final Long CLICK_AD_ADD_SCORE = 10L;

    /**
     * 展示广告增加的积分
     */
    public static final Long VIEW_AD_ADD_SCORE = 5L;

    /**
     * 下载一次消耗的积分
     */
    public static final Long DOWNLOAD_SCORE = 10L;

    /**
     * 瀑布流列数
     */
    public static final Integer RECYCLER_ROWS_TWO = 2;
    /**
     * Integer objects: compare them with equals rather than ==.
     */
    public static final Integer RECYCLER_ROWS_THREE = 3;

    /**
     * 每播放多少个视频展示一次插屏广告
     */
    public static final Integer MAX_VIDEO_AD = 5;
}
