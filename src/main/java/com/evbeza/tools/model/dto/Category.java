/*
 * Lombok data holder with four string fields: channel, remark, title and template.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class Category {

    private String channel;

    private String remark;

    private String title;

    private String template;
}
