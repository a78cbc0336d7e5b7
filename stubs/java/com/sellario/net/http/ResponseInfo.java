/*
 * Stand-in for xUtils 2's response holder (com.sellario.net, outside library): the body as `result`.
 */
package com.sellario.net.http;

public class ResponseInfo<T> {

    public T result;
}
