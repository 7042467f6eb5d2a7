/*
 * SimpleItem tagged with its album ID; equality includes the inherited fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AudioItem extends SimpleItem {

    /**
     * 所属专辑ID
     */
    private Long albumId;
}
