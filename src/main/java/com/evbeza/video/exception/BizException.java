/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package com.evbeza.video.exception;

public class BizException extends RuntimeException {

	public BizException(String message) {
		super(message);
	}

}
