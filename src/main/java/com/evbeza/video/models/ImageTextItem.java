/*
 * Maps MovieItem DTOs to a display model holding just cover, remark, title and description. The
 * single-item builder copies those four fields, and the list builder applies it to each element.
 * Lombok @Data supplies the accessors the builders call.
 */
package com.evbeza.video.models;

import com.evbeza.tools.model.dto.MovieItem;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ImageTextItem {

    private String remark;
    private String cover;
    private String title;
    private String description;

    public static ImageTextItem build(MovieItem item){
        ImageTextItem i = new ImageTextItem();
        i.setCover(item.getCover());
        i.setRemark(item.getRemark());
        i.setDescription(item.getDescription());
        i.setTitle(item.getTitle());
        return i;
    }

    /**
     * Returns a new list in the same order with one entry per input item; a null list throws on
     * iteration.
     */
    public static List<ImageTextItem> build(List<MovieItem> items){
        List<ImageTextItem> list = new ArrayList<>();
        for(MovieItem item: items){
            list.add(build(item));
        }
        return list;
    }
}
