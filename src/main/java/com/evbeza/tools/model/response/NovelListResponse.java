package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.NovelItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 小说列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NovelListResponse extends BaseListResponse<NovelItem> {
}
