/*
 * Holds a novel list query by category and keywords, with page inherited from BaseListRequest.
 * Because callSuper = true, the inherited fields count in equals and hashCode.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class NovelListRequest extends BaseListRequest {

    private String category;

    private String keywords;

    /**
     * The setter order differs from the parameter order without effect, since each setter writes
     * only its own field.
     */
    public static NovelListRequest build(
            Integer page,
            String category,
            String keywords
    ) {
        NovelListRequest novelListRequest = new NovelListRequest();
        novelListRequest.setKeywords(keywords);
        novelListRequest.setPage(page);
        novelListRequest.setCategory(category);
        return novelListRequest;
    }
}
