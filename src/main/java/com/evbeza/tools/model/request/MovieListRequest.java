/*
 * Holds a movie list query filtered by channel and keywords, with paging inherited from
 * BaseListRequest, where setPage lives. Because callSuper = true, equals and hashCode also compare
 * the inherited fields, so two requests that differ only in page are unequal.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class MovieListRequest extends BaseListRequest {

    private String channel;

    private String keywords;

    /**
     * Sets the inherited page plus the two local fields. Any other inherited field keeps its
     * default.
     */
    public static MovieListRequest build(
            Integer page,
            String channel,
            String keywords
    ) {
        MovieListRequest movieListRequest = new MovieListRequest();
        movieListRequest.setPage(page);
        movieListRequest.setChannel(channel);
        movieListRequest.setKeywords(keywords);

        return movieListRequest;
    }
}
