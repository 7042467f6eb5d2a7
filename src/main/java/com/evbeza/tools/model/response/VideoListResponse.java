package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.VideoItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 短视频列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VideoListResponse extends BaseListResponse<VideoItem> {
}
