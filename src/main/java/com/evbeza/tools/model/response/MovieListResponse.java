package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.MovieItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 影视列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MovieListResponse extends BaseListResponse<MovieItem> {
}
