/*
 * Settings for scrolling LED text: speed, text size, direction, and text and background colors
 * held as integers.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class LedItem {

    /**
     * 滚动速度
     */
    private Integer speed;

    /**
     * 文本大小
     */
    private Integer textSize;

    /**
     * 滚动方向
     */
    private String direction;

    /**
     * 文本颜色
     */
    private Integer textColor;

    /**
     * 背景颜色
     */
    private Integer bgColor;
}
