/*
 * Paged audio list params that add type, category and keywords filters to the page from
 * BaseListRequest.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class AudioListRequest extends BaseListRequest {
    private Integer type;
    private String category;
    private String keywords;

    /**
     * Sets every field except the inherited position, which stays null, and stores null arguments
     * as null.
     */
    public static AudioListRequest build(Integer page, Integer type, String category, String keywords) {
        AudioListRequest audioListRequest = new AudioListRequest();
        audioListRequest.setPage(page);
        audioListRequest.setType(type);
        audioListRequest.setCategory(category);
        audioListRequest.setKeywords(keywords);
        return audioListRequest;
    }
}
