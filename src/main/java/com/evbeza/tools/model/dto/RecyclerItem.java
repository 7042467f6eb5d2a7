/*
 * Adds cover, original cover, width and height to SimpleItem; equality and hashing include
 * inherited fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RecyclerItem extends SimpleItem {
    private String cover;
    private String originCover;
    private Integer width;
    private Integer height;
}
