package com.belsalio.sdk.core.model.v30.parser;

public interface ApiResponseListener<T> {

    public void onApiCompleted(T result);
}
