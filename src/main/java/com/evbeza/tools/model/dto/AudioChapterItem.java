/*
 * SimpleItem plus a url; equality also compares the inherited fields.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AudioChapterItem extends SimpleItem {

    private String url;
}
