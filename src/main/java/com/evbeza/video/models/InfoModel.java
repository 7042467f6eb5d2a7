/*
 * Movie detail fields held as strings, with Lombok-generated accessors.
 */
package com.evbeza.video.models;

import lombok.Data;

/**
 * 影片详情
 *
 */
@Data
public class InfoModel {
    private String type;
    private String title;
    private String remark;
    private String likes;
}
