/*
 * Paged album list params, made of the page from BaseListRequest plus a category filter, which the
 * static factory fills in one call.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class AlbumListRequest extends BaseListRequest {
    private String category;

    /**
     * Leaves the inherited position null, so a caller that needs it must set it afterwards.
     */
    public static AlbumListRequest build(Integer page, String category) {
        AlbumListRequest request = new AlbumListRequest();
        request.setPage(page);
        request.setCategory(category);
        return request;
    }
}
