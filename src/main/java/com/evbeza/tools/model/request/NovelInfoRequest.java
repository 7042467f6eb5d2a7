/*
 * Names a novel by a string id given to its only constructor.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class NovelInfoRequest {

    private String id;

    public NovelInfoRequest(String id) {
        this.id = id;
    }
}
