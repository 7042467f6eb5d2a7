/*
 * Holds a video list query with a local category. Position is not declared here, so the
 * setPosition call in build comes from BaseListRequest.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class VideoListRequest extends BaseListRequest {

    private String category;

    /**
     * Page is not set here, so it keeps the inherited default.
     */
    public static VideoListRequest build(String category, String position) {
        VideoListRequest videoListRequest = new VideoListRequest();
        videoListRequest.setCategory(category);
        videoListRequest.setPosition(position);

        return videoListRequest;
    }
}
