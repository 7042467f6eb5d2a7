/*
 * Carries one channel string. The declared constructor stops Lombok from adding a no-arg one, so
 * the channel must be given at creation.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class MovieChannelTagsRequest {

    private String channel;

    public MovieChannelTagsRequest(String channel) {
        this.channel = channel;
    }
}
