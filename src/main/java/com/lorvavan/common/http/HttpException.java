/*
 * Checked exception for HTTP failures, created with or without a detail message.
 */
package com.lorvavan.common.http;

public class HttpException extends Exception {

	private static final long serialVersionUID = 4619079551592196841L;

	public HttpException() {

	}

	public HttpException(String detailedMessage) {
		super(detailedMessage);
	}
}
