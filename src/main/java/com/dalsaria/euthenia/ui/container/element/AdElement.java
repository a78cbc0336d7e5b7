/*
 * Abstract base for the ad overlay widgets. Each subclass is a RelativeLayout that builds its
 * child views and attaches them to an AdContainer when setContainer is called, and it takes sizing
 * through setWidgetLayoutParams and tears down in release. Child views that callers must position
 * one by one are published through the subElements map.
 */
package com.dalsaria.euthenia.ui.container.element;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.widget.SkipElement;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 表示一个组件.
 */
public abstract class AdElement extends RelativeLayout {
    protected static final String TAG = AdElement.class.getSimpleName();

    /**
     * Views built by subclasses use this application context from the ad manager, not the context
     * passed to the constructor.
     */
    protected Context context = DalsariaAdManager.getInstance().getApplicationContext();
    protected AdContainer container;
    //表示组件内部的子view, 由组件自己决定是否持有引用.
    //此变量的写入时机与组件的创建时机一致, 因为所有的组件都是在创建时就直接加入父容器.
    protected Map<SkipElement.SkipPart, View> subElements = new HashMap<>();

    public AdElement(Context context) {
        super(context);
    }

    public AdElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //根据具体布局参数设置
    public abstract void setWidgetLayoutParams(LayoutParams params);

    /**
     * The shown subclasses override this as their build step and do not call through, so only this
     * base version stores the container.
     */
    protected void setContainer(AdContainer container) {
        this.container = container;
    }

    public abstract void release();

    /**
     * Returns the live map, not a copy, and it stays empty for widgets that never fill it.
     */
    public Map<SkipElement.SkipPart, View> getSubElementsFromWidget() {
        return subElements;
    }
}
