/*
 * Holds a numeric id. It extends BaseListRequest, so it carries the inherited list fields, but
 * build sets only the id and leaves those at their defaults.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class RadioChapterRequest extends BaseListRequest {
    private Integer id;

    public static RadioChapterRequest build(Integer id) {
        RadioChapterRequest radioChapterRequest = new RadioChapterRequest();
        radioChapterRequest.setId(id);
        return radioChapterRequest;
    }
}
