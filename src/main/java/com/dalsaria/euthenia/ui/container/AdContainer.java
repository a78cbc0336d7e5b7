package com.dalsaria.euthenia.ui.container;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ui.container.element.AdElement;
import com.dalsaria.euthenia.ui.container.element.ElementFactory;
import com.dalsaria.euthenia.ui.container.element.ElementType;
import com.dalsaria.euthenia.ui.container.element.widget.SkipElement;

import java.util.EnumMap;
import java.util.Map;

/**
 * 显示中的广告: 素材 View 和各组件的父容器, 接收遥控器按键
 */
public class AdContainer extends RelativeLayout {

    /**
     * 容器上发生的事情, 交给广告引擎处理
     */
    public interface Listener {
        void onKey(int keyCode);

        void onFinish();

        void onDetached();
    }

    private final Advertisement advertisement;
    private final Listener listener;
    private final Map<ElementType, AdElement> elements = new EnumMap<>(ElementType.class);
    private int secondsShown;

    public AdContainer(Context context, Advertisement advertisement, Listener listener) {
        super(context);
        this.advertisement = advertisement;
        this.listener = listener;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * 显示时间达到跳过时间后可跳过; 没有跳过时间则不可跳过
     */
    public boolean isSkippable() {
        int skipTime = advertisement.getSkipTimeOrDefault(-1);
        return skipTime >= 0 && secondsShown >= skipTime;
    }

    public int getSecondsShown() {
        return secondsShown;
    }

    public void setSecondsShown(int seconds) {
        secondsShown = seconds;
        AdElement skip = elements.get(ElementType.SKIP);
        if (skip != null && isSkippable()) {
            ((SkipElement) skip).toggleSkipVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建组件(组件自己加入本容器)并记下
     */
    public AdElement createElement(ElementType type) {
        AdElement element = new ElementFactory(this).createElement(type);
        if (element != null) {
            elements.put(type, element);
        }
        return element;
    }

    public AdElement getElement(ElementType type) {
        return elements.get(type);
    }

    public void releaseElements() {
        for (AdElement element : elements.values()) {
            element.release();
        }
        elements.clear();
    }

    /**
     * 广告播放完
     */
    public void finish() {
        listener.onFinish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                listener.onKey(keyCode);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener.onDetached();
    }
}
