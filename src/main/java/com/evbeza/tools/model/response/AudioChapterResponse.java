package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.AudioChapterItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 有声小说章节列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AudioChapterResponse extends BaseListResponse<AudioChapterItem> {
}
