/*
 * Declares a callback with two outcomes: onSuccess gets the value and may throw JSONException, and
 * onError gets the failure.
 */
package com.dalsaria.euthenia.util.callback;

import org.json.JSONException;

public interface Callback2<T> {

    void onSuccess(T t) throws JSONException;

    void onError(Throwable throwable);
}
