package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.RadioItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: FM电台列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RadioListResponse extends BaseListResponse<RadioItem> {
}
