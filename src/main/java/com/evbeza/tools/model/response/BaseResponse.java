package com.evbeza.tools.model.response;

import lombok.Data;

/**
 * Envelope of every server reply: code maps to ResponseCodeEnum, data is the payload.
 */
@Data
public class BaseResponse<T> {

    /**
     * Read through ResponseCodeEnum.getCode; a null or unknown code counts as FAIL.
     */
    private Integer code;

    private String message;

    private T data;

}
