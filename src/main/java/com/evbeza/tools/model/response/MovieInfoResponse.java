/*
 * Lombok data holder that describes one movie by its title, cover, channel and remark, with media
 * sources keyed by string.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.MediaItem;
import lombok.Data;

import java.util.Map;

@Data
public class MovieInfoResponse {

    private String remark;

    private String channel;

    private String title;

    private String cover;

    private Map<String, MediaItem> mediaSource;
}
