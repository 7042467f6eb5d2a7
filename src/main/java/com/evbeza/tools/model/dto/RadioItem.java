/*
 * Holds a radio entry's id, numeric category, title, cover and author.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class RadioItem {
    private Integer id;
    private Integer category;
    private String title;
    private String cover;
    private String author;
}
