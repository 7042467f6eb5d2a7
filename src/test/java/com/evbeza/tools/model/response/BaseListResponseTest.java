/*
 * Checks BaseListResponse.hasMore: true only while page is below totalPage, as for 2 of 3, and
 * false on the last page, a null page or total, or a total of zero.
 */
package com.evbeza.tools.model.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseListResponseTest {

    private static boolean hasMore(Integer page, Integer totalPage) {
        BaseListResponse<String> response = new BaseListResponse<>();
        response.setPage(page);
        response.setTotalPage(totalPage);
        return response.hasMore();
    }

    @Test
    public void hasMoreOnlyBeforeTheLastPage() {
        assertEquals(true, hasMore(2, 3));
        assertEquals(false, hasMore(3, 3));
        assertEquals(false, hasMore(null, 3));
        assertEquals(false, hasMore(1, null));
        assertEquals(false, hasMore(1, 0));
    }
}
