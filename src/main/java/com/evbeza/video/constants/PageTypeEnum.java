/*
 * Defines the app's page types, each bundling a display title, a type code, a drawable resource id
 * for its icon and the promotion type tied to that page. getPageType turns a stored code back into
 * a constant. LocalData keys its per-page category cache by the type code, so codes must stay
 * distinct.
 */
package com.evbeza.video.constants;

import com.evbeza.sound.tools.R;
import com.evbeza.tools.constant.PromotionTypeEnum;

public enum PageTypeEnum {
    /* 未知 */
    UNKNOWN("未知", "UNKNOWN", R.drawable.ic_find, PromotionTypeEnum.PROMOTION_NONE),
    /* 发现 */
    FIND("发现", "FIND", R.drawable.ic_find, PromotionTypeEnum.PROMOTION_NONE),
    /* 电影 */
    MOVIE("电影", "MOVIE", R.drawable.ic_movie, PromotionTypeEnum.PROMOTION_MOVIE),
    /* 视频 */
    VIDEO("视频", "VIDEO", R.drawable.ic_video, PromotionTypeEnum.PROMOTION_VIDEO),
    /* 小说 */
    NOVEL("小说", "NOVEL", R.drawable.ic_read, PromotionTypeEnum.PROMOTION_NOVEL),
    /* 社区 */
    SOCIAL("社区", "SOCIAL", R.drawable.ic_social, PromotionTypeEnum.PROMOTION_NONE),
    /* 美图 */
    PHOTO("美图", "PHOTO", R.drawable.ic_photo, PromotionTypeEnum.PROMOTION_ALBUM),
    /* 有声 */
    AUDIO("有声", "AUDIO", R.drawable.ic_sound_light, PromotionTypeEnum.PROMOTION_AUDIO),
    /* 个人中心 */
    USERCENTER("我的", "USERCENTER", R.drawable.ic_people, PromotionTypeEnum.PROMOTION_NONE);

    private final String title;
    private final String type;
    /**
     * An Android drawable resource id; UNKNOWN reuses the FIND icon.
     */
    private final int drawableId;
    /**
     * Several pages share PROMOTION_NONE, so this mapping cannot be reversed to find a single
     * page.
     */
    private final PromotionTypeEnum promotionTypeEnum;

    PageTypeEnum(String title, String type, int drawableId, PromotionTypeEnum promotionTypeEnum) {
        this.title = title;
        this.type = type;
        this.drawableId = drawableId;
        this.promotionTypeEnum = promotionTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public PromotionTypeEnum getPromotionTypeEnum() {
        return promotionTypeEnum;
    }

    /**
     * Scans the constants in declaration order and compares codes case-sensitively. A null or
     * unknown code, such as "movie", returns UNKNOWN instead of null, so callers need no null
     * check.
     */
    public static PageTypeEnum getPageType(String type) {
        for (PageTypeEnum pte : values()) {
            if (pte.getType().equals(type)) {
                return pte;
            }
        }
        return UNKNOWN;
    }
}
