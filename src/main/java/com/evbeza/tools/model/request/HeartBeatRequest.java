/*
 * Wraps one Long timestamp. The static build factory uses the implicit no-arg constructor and then
 * the generated setter, so the value may be null.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class HeartBeatRequest {

    private Long lastNotificationTime;

    /**
     * A null argument is stored as-is, since nothing here checks it.
     */
    public static HeartBeatRequest build(Long lastNotificationTime) {
        HeartBeatRequest heartBeatRequest = new HeartBeatRequest();
        heartBeatRequest.setLastNotificationTime(lastNotificationTime);
        return heartBeatRequest;
    }
}
