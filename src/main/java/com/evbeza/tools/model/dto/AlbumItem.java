/*
 * List entry holding an album's images; equals and hashCode also cover the inherited RecyclerItem
 * fields.
 */
package com.evbeza.tools.model.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AlbumItem extends RecyclerItem {

    /**
     * 相册图片列表
     */
    private List<ImageItem> images;
}
