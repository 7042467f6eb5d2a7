/*
 * Image record with ID, album ID, path, width and height; it implements Serializable so instances
 * can go through Java serialization.
 */
package com.evbeza.tools.model.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageItem implements Serializable {

    /**
     * 图片ID
     */
    private Integer id;

    /**
     * 所属相册ID
     */
    private Integer albumId;

    /**
     * 图片路径
     */
    private String path;

    /**
     * 图片宽度
     */
    private Integer width;

    /**
     * 图片高度
     */
    private Integer height;
}
