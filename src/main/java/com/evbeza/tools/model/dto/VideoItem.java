/*
 * Lombok data holder that adds cover, playUrl and position to RecyclerItem, and its equality also
 * compares the inherited fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class VideoItem extends RecyclerItem {
    private String cover;
    private String playUrl;
    private String position;
}
