/*
 * Request params that carry one album id, which is set through the all-args constructor.
 */
package com.evbeza.tools.model.request;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AlbumInfoRequest {
    public Integer id;
}
