/*
 * Holds category and position as its own fields, unlike VideoListRequest, which inherits position.
 * The build factory sets both.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class VideoPromotionRequest {

    private String category;

    private String position;

    public static VideoPromotionRequest build(String category, String position) {
        VideoPromotionRequest videoPromotionRequest = new VideoPromotionRequest();
        videoPromotionRequest.setCategory(category);
        videoPromotionRequest.setPosition(position);

        return videoPromotionRequest;
    }
}
