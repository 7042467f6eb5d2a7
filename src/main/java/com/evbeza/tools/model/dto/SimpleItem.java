/*
 * Lombok data holder for a favourite entry; its equals and hashCode also compare the BaseFavItem
 * fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class SimpleItem extends BaseFavItem {
    private Integer id;
    private String title;
    private String author;
    private String ctime;
    private String type;
}
