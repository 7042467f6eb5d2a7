/*
 * Lombok data holder that reports an operation's outcome as a single Boolean, which may be null.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

@Data
public class OperationResponse {

    /**
     * 操作结果
     */
    private Boolean result;

}
