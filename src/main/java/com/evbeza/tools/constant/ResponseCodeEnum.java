package com.evbeza.tools.constant;

/**
 * Codes the server puts in BaseResponse.code.
 */
public enum ResponseCodeEnum {
    /* 成功 */
    SUCCESS(200, "成功"),
    /* 需要登录 */
    NEED_LOGIN(401, "需要登录"),
    /* 失败 */
    FAIL(500, "失败");

    /**
     * Matched by getCode; two constants sharing a code would make the later one unreachable.
     */
    private final Integer code;
    private final String message;

    ResponseCodeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null or an unknown code gives FAIL, so it never passes as SUCCESS.
     */
    public static ResponseCodeEnum getCode(Integer code) {
        for (ResponseCodeEnum rce : values()) {
            // equals runs on the constant's code, which is never null, so a null argument only
            // fails to match.
            if (rce.getCode().equals(code)) {
                return rce;
            }
        }
        return FAIL;
    }
}
