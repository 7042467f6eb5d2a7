/*
 * Has no fields, so an instance only marks a request without parameters.
 */
package com.evbeza.tools.model.request;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class UserHomeRequest {
}
