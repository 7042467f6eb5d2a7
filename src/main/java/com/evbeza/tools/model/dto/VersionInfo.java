/*
 * Lombok data holder for upgrade details: a title, a message, the latest version, a link and an
 * isForce flag.
 */
package com.evbeza.tools.model.dto;

import lombok.Data;

@Data
public class VersionInfo {
    private String title;
    private String message;
    private Float latestVersion;
    private String upgradeLink;
    private Boolean isForce;
}
