/*
 * Holds a numeric type and a string remark, with Lombok @Data accessors over both. Because a
 * constructor is declared, Lombok adds no no-arg one, so the two-argument constructor is the only
 * way to create it.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class DownloadRequest {

    private Integer type;

    private String remark;

    public DownloadRequest(Integer type, String remark) {
        this.type = type;
        this.remark = remark;
    }
}
