/*
 * Carries no fields, so an instance stands for a request with no parameters, and the Lombok
 * annotation only spells out the default constructor.
 */
package com.evbeza.tools.model.request;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ConfigRequest {
}
