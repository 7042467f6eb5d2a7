/*
 * Names a movie by a channel string plus a remark string, both set by the static build factory.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class MovieInfoRequest {

    private String channel;

    private String remark;

    /**
     * Both arguments are copied unchanged, including nulls.
     */
    public static MovieInfoRequest build(String channel, String remark) {
        MovieInfoRequest movieInfoRequest = new MovieInfoRequest();
        movieInfoRequest.setChannel(channel);
        movieInfoRequest.setRemark(remark);
        return movieInfoRequest;
    }
}
