/*
 * Maps template codes to adapter template constants, each carrying a code and a display
 * description. Lookups by code fall back to TEMPLATE_NONE.
 */
package com.evbeza.video.constants;

@SuppressWarnings("SpellCheckingInspection")
public enum AdapterTemplateEnum {
    TEMPLATE_NONE("NONE",""),
    TEMPLATE_IMAGE("IMAGE", "图片列表"),
    TEMPLATE_IMAGE_TEXT("IMAGE_TEXT", "图文列表"),
    TEMPLATE_SIMPLE_TEXT("SIMPLE_TEXT", "文字列表");

    private final String template;
    private final String des;

    AdapterTemplateEnum(String template, String des) {
        this.template = template;
        this.des = des;
    }

    public String getTemplate() {
        return template;
    }

    public String getDes() {
        return des;
    }

    /**
     * Compares each constant's code against the argument with a case-sensitive equals, so "image"
     * or null matches nothing and returns TEMPLATE_NONE rather than null.
     */
    public static AdapterTemplateEnum getTemplate(String template) {
        for (AdapterTemplateEnum ate : values()) {
            if (ate.getTemplate().equals(template)) {
                return ate;
            }
        }
        return TEMPLATE_NONE;
    }
}
