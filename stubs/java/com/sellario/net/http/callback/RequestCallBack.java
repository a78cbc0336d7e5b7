/*
 * Stand-in for xUtils 2's request callback (com.sellario.net, outside library); called on the main thread.
 */
package com.sellario.net.http.callback;

import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
