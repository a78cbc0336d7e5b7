package com.dalsaria.euthenia.manager;

/**
 * 广告显示过程的回调, 都在主线程; 每个广告容器只回调 onFailed 或 onDisplaying 之一,
 * 显示后再回调一个结束方式
 */
public interface OnAdDisplayListener {

    /**
     * 没有可显示的广告或加载失败
     */
    void onFailed(Throwable throwable);

    /**
     * 用户按确定键打开了广告
     */
    void onTriggered();

    void onDisplaying();

    /**
     * 调用了 close()
     */
    void onClosed();

    /**
     * 广告播放完
     */
    void onFinished();

    /**
     * 用户按右键跳过
     */
    void onSkipped();

    /**
     * 用户按返回键, 或宿主界面关闭
     */
    void onTerminated();
}
