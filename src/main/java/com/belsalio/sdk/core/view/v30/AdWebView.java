package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Web page of an ad; the page calls exit() / showToast() on its "jsInterface" object. */
public class AdWebView extends WebView {

    private final JavaScriptInterface mJsInterface;

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public AdWebView(Context context, ViewGroup.LayoutParams params) {
        super(context);
        setLayoutParams(params);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        mJsInterface = new JavaScriptInterface(context);
        addJavascriptInterface(mJsInterface, "jsInterface");
    }

    public void setJsExitListener(JavaScriptInterface.ExitListener listener) {
        mJsInterface.setExitListener(listener);
    }
}
