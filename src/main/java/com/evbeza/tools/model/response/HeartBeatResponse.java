/*
 * Lombok data holder for a heartbeat reply, carrying a timestamp, a mode flag and a notification.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.NotificationItem;
import lombok.Data;

@Data
public class HeartBeatResponse {

    private Long timestamp ;

    /**
     * Starts as false rather than null until it is set.
     */
    private Boolean mostSafeMode = false;

    private NotificationItem notificationItem;

}
