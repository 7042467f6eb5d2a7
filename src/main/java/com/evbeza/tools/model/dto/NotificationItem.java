/*
 * Holds one notification's timestamp, numeric type, URL, ticker and content info, title and text.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class NotificationItem {

    private Long timestamp;

    private Integer type;

    private String url;

    private String ticker;

    private String contentInfo;

    private String contentTitle;

    private String contentText;
}
