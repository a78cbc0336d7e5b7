package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

import com.belsalio.sdk.core.base.AdRegister;

/**
 * 广告播放控制器
 */
public interface IAdPlayerController {

    /**
     * 初始化
     */
    public void init(Context context, IAdPlayer adPlayer, IAdPlayerUIController uiController, AdRegister adRegister);

    /**
     * 释放
     */
    public void release();
}
