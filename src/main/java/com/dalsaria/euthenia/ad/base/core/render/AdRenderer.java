package com.dalsaria.euthenia.ad.base.core.render;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.countdown.BaseCountDownPresenter;
import com.dalsaria.euthenia.ui.container.AdContainer;

/**
 * 创建素材 View 并把广告绑定上去
 */
public abstract class AdRenderer<V, M> {

    private BaseCountDownPresenter<V, M> presenter;

    public abstract V createView(@NonNull Context context);

    protected abstract boolean bind(V view, M holder) throws Throwable;

    public abstract void unbind(V view) throws Throwable;

    public void setPresenter(BaseCountDownPresenter<V, M> presenter) {
        this.presenter = presenter;
    }

    /**
     * 绑定广告, 然后开始倒计时
     */
    public void render(V view, M holder, AdContainer container) throws Throwable {
        if (!bind(view, holder)) {
            throw new ApiException("Can not bind " + holder);
        }
        if (presenter != null) {
            presenter.start(view, holder, container);
        }
    }

    public void stop() {
        if (presenter != null) {
            presenter.stop();
        }
    }
}
