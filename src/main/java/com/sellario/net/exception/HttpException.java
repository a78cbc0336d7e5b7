/*
 * Carries an int code alongside the usual message and cause; constructors that take no code leave
 * it at the field default of 0, which getExceptionCode then returns.
 */
package com.sellario.net.exception;

public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the constructors whose first parameter is an int; otherwise it stays 0, so 0
	 * cannot tell "no code" apart from a real code of 0.
	 */
	private int exceptionCode;

	public HttpException() {
		super();
	}

	public HttpException(int exceptionCode) {
		super();
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, Throwable throwable) {
		super(throwable);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public int getExceptionCode() {
		return this.exceptionCode;
	}
}
