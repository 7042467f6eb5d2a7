/*
 * Holds a username and password pair built through Lombok setters.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class LoginRequest {

    private String username;
    private String password;

    /**
     * No checks are made, so null or empty credentials pass through unchanged.
     */
    public static LoginRequest build(String username, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setPassword(password);

        return loginRequest;
    }
}
