/*
 * One radio chapter's id, remark, title and URL, with a playing flag that starts false.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class RadioChapterItem {
    private Integer id;
    private String remark;
    private String title;
    private String url;
    private boolean playing = false;
}
