/*
 * Params that pair a numeric type with a remark string, filled in by the static factory.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class CheckFavRequest {
    private Integer type;
    private String remark;

    /**
     * Stores both arguments as given, without checking for null.
     */
    public static CheckFavRequest build(Integer type, String remark) {
        CheckFavRequest checkFavRequest = new CheckFavRequest();
        checkFavRequest.setType(type);
        checkFavRequest.setRemark(remark);
        return checkFavRequest;
    }
}
