/*
 * Movie entry adding channel, remark, description and named media sources to the cover and size
 * fields of RecyclerItem; equality and hashing include inherited fields.
 */
package com.evbeza.tools.model.dto;

import com.evbeza.tools.model.response.MovieInfoResponse;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MovieItem extends RecyclerItem{
    private String channel;
    private String remark;
    private String description;
    private Map<String, MediaItem> mediaSource;



    /**
     * Copies media sources, channel and remark from the response; description is left null.
     */
    public static MovieItem build(MovieInfoResponse movieInfoResponse){
        MovieItem movieItem = new MovieItem();
        movieItem.setMediaSource(movieInfoResponse.getMediaSource());
        movieItem.setChannel(movieInfoResponse.getChannel());
        movieItem.setRemark(movieInfoResponse.getRemark());
        return movieItem;
    }

    /**
     * Builds an entry with media sources and description both left null.
     */
    public static MovieItem build(String channel, String remark){
        MovieItem movieItem = new MovieItem();
        movieItem.setChannel(channel);
        movieItem.setRemark(remark);
        return movieItem;
    }
}
