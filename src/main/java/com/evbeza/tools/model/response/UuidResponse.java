/*
 * Carries the uuid string returned by the uuid endpoint.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

/**
 * @Description: 获取uuid
 */
@Data
public class UuidResponse {
    private String uuid;
}
