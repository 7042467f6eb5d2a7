/*
 * Paging fields that the list request classes inherit and fill through setters.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class BaseListRequest {
    private Integer page;
    private String position;
}
