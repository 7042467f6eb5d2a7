package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.AudioItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 有声小说列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AudioListResponse extends BaseListResponse<AudioItem> {
}
