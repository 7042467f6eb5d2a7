/*
 * Lombok data holder that wraps a list of Category entries under its data field.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.Category;
import lombok.Data;

import java.util.List;

@Data
public class MovieChannelTagsResponse {

    private List<Category> data;

}
