/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.cloud, a speech engine not served by any registry): engine init callback.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
