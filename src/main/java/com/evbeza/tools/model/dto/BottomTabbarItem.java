/*
 * Bottom tab button data: a display title and a page type.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class BottomTabbarItem {

    /**
     * 按钮标题
     */
    private String title;

    /**
     * 页面类型
     */
    private String type;
}
