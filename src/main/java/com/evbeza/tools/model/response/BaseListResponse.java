/*
 * Generic paged-list payload that holds one page of items with its paging counters, and can tell
 * callers whether a further page exists.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

import java.util.List;
import java.util.Objects;

@Data
public class BaseListResponse<T> {

    private Integer page;

    private Integer pageSize;

    private Integer totalPage;

    private Integer amount;

    private List<T> items;

    /**
     * 是否有更多
     */
    public boolean hasMore() {
        // Returns false if either counter is null; for example, page 2 of totalPage 3 gives true,
        // while page 3 of 3 gives false.
        return Objects.nonNull(page) && Objects.nonNull(totalPage) && page < totalPage;
    }
}
