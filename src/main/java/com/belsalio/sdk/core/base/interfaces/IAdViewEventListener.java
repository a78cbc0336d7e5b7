package com.belsalio.sdk.core.base.interfaces;

import android.view.View;

/**
 * 广告位事件监听器
 */
public interface IAdViewEventListener {

    /**
     * 触发点击事件
     * @param adView 广告视图
     * @param type 类型
     * @param info 预留扩展
     */
    public void onClick(View adView, int type, String info);
}
