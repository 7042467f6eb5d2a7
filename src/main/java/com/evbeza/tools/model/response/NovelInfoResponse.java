/*
 * Lombok data holder that wraps a single NovelItem under its info field.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.NovelItem;
import lombok.Data;

@Data
public class NovelInfoResponse {

    private NovelItem info;
}
