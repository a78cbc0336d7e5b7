/*
 * Bridges script running in a web view to native Android: script calls either show a short toast
 * with the stored context or signal exit, which reaches whatever listener was registered
 * beforehand.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface {
    public Context mContext;
    private ExitListener exitListener = null;

    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void exit() {
        // Until a listener is set, an exit call from script is silently ignored.
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public interface ExitListener {
        void onExit();
    }
}
