/*
 * Static entry point that forwards every GET request to one shared HttpAgent instance.
 */
package com.hg.library.http;

public class HttpClient {
    private static HttpAgent httpClient = new HttpAgent();


    public static void get(String url, RequestHandle requestHandle) {
        httpClient.get(url, requestHandle);
    }

}
