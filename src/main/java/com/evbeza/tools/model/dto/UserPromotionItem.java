/*
 * Lombok data holder that pairs a numeric promotion type with a title.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class UserPromotionItem {
    private Integer type;
    private String title;
}
