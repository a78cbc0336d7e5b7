/*
 * Stand-in for xUtils 2's BaseException (com.sellario.net, outside library), base of HttpException.
 */
package com.sellario.net.exception;

public class BaseException extends Exception {

    public BaseException() {
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }
}
