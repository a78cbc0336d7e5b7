/*
 * Stand-in for xUtils 2's HttpRequest (com.sellario.net, outside library): only its method enum.
 */
package com.sellario.net.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
