package com.evbeza.tools.constant;

/**
 * Content types the server knows for favourites and downloads; the number is what requests carry
 * and what config's userPromotionItems give.
 */
public enum PromotionTypeEnum {
    /* 无 */
    PROMOTION_NONE(0),
    /* 电影 */
    PROMOTION_MOVIE(1),
    /* 短视频 */
    PROMOTION_VIDEO(2),
    /* 小说 */
    PROMOTION_NOVEL(3),
    /* 图集 */
    PROMOTION_ALBUM(4),
    /* 有声 */
    PROMOTION_AUDIO(5);

    /**
     * The number sent to and read from the server. It must stay unique, since getPromotion returns
     * the first match.
     */
    private final Integer type;

    PromotionTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Null or an unknown number gives PROMOTION_NONE rather than null.
     */
    public static PromotionTypeEnum getPromotion(Integer type) {
        for (PromotionTypeEnum pte : values()) {
            // equals is called on the constant's own number, which is never null, so a null
            // argument just fails to match.
            if (pte.getType().equals(type)) {
                return pte;
            }
        }
        return PROMOTION_NONE;
    }
}
