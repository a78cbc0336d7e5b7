package com.dalsaria.euthenia.manager;

/**
 * 只需处理部分回调时继承此类
 */
public class OnAdDisplayListenerAdapter implements OnAdDisplayListener {

    @Override
    public void onFailed(Throwable throwable) {
    }

    @Override
    public void onTriggered() {
    }

    @Override
    public void onDisplaying() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSkipped() {
    }

    @Override
    public void onTerminated() {
    }
}
