/*
 * Lombok data holder for a login reply, carrying a token and a username.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

@Data
public class LoginResponse {

    private String token ;

    private String username;

}
