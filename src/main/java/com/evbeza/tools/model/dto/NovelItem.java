/*
 * Adds a text content field to SimpleItem; equality includes inherited fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NovelItem extends SimpleItem{
    private String content;
}
