/*
 * Pairs a type with a page number. Page is declared here because this class does not extend
 * BaseListRequest.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class UserFavRequest {

    private Integer type;

    private Integer page;

    public static UserFavRequest build(Integer type, Integer page) {
        UserFavRequest userFavRequest = new UserFavRequest();
        userFavRequest.setType(type);
        userFavRequest.setPage(page);
        return userFavRequest;
    }
}
