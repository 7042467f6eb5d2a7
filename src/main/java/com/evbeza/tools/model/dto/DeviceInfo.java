package com.evbeza.tools.model.dto;

import lombok.Data;

/**
 * 手机信息封装
 */
@Data
public class DeviceInfo {

    /**
     * 手机型号
     */
    private String model;

    /**
     * 手机品牌
     */
    private String brand;

    /**
     * SDK版本
     */
    private Integer sdk;

    /**
     * 编译版本
     */
    private String buildVersion;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 语言
     */
    private String language;

    /**
     * 应用版本名称
     */
    private String versionName;

    /**
     * 应用版本号
     */
    private Integer versionCode;

    /**
     * 屏幕宽度
     */
    private Integer screenWidth;

    /**
     * 屏幕高度
     */
    private Integer screenHeight;
}
