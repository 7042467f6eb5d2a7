package com.evbeza.tools.model.dto;

import lombok.Data;

/**
 * 带收藏和点赞的Item基础类
 */
@Data
public class BaseFavItem {

    /**
     * 索引
     */
    private Integer index = 0;

    /**
     * 是否收藏
     */
    private Boolean isFav = false;

    /**
     * 点赞数 默认: 0
     */
    private String likes = "0";

    /**
     * RecyclerView多布局模板,默认空字符串
     */
    private String template = "";
}
