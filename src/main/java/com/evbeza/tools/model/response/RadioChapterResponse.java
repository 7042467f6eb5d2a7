package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.RadioChapterItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: FM电台章节列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RadioChapterResponse extends BaseListResponse<RadioChapterItem> {
}
