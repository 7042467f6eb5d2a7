package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.AlbumItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 专辑列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AlbumListResponse extends BaseListResponse<AlbumItem> {
}
