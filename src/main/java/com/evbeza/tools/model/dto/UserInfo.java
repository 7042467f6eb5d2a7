/*
 * Lombok data holder for the current user's token, name, identifiers and install time.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class UserInfo {
    private String token;
    private String username;
    private String uuid;
    private String channel;
    private Long installTime;

    /**
     * Returns true only when the username has two or more characters, so a null or one-character
     * name returns false.
     */
    public boolean isLogin() {
        return username != null && username.length() > 1;
    }
}
