/*
 * Wraps the user info returned by the home page endpoint.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.UserInfo;

import lombok.Data;

/**
 * @Description: 我的首页接口返回值
 */
@Data
public class UserHomeResponse {
    private UserInfo userInfo;
}
