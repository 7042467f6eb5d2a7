/*
 * Holds the result of a favorite toggle: a remark, a type code and the resulting favorite flag.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

/**
 * @Description: 收藏/取消收藏返回值
 */
@Data
public class UpdateFavResponse {
    private String remark;
    private Integer type;
    private Boolean isFav;
}
