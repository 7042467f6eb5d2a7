/*
 * Has no fields, so the Lombok-generated equals treats any two instances as equal.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class NotificationListRequest {
    
}
