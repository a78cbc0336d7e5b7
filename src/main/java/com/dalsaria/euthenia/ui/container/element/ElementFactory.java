/*
 * Creates the overlay widget for an ElementType and hands it the factory's container. Handing over
 * the container is the step where each widget builds its children and attaches them. One factory
 * can create any number of widgets for the same container.
 */
package com.dalsaria.euthenia.ui.container.element;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.widget.AdTagElement;
import com.dalsaria.euthenia.ui.container.element.widget.AppIconElement;
import com.dalsaria.euthenia.ui.container.element.widget.CountdownElement;
import com.dalsaria.euthenia.ui.container.element.widget.SkipElement;
import com.dalsaria.euthenia.ui.container.element.widget.SplashTipElement;

/**
 * @desc: AdElement工厂类, 用来根据不同的组件类型来创建相应的Element,
 * 同时还负责给Element组件添加一个父容器参照，以便Element在创建好时，直接添加到传入的父容器内。
 */

public class ElementFactory {

    private AdContainer container;

    public ElementFactory() {
    }

    /**
     * Subclass setContainer methods add views to this container, so it must be non-null before
     * createElement is used.
     */
    public ElementFactory(AdContainer container) {
        this.container = container;
    }

    /**
     * Matches by reference against the ElementType constants. UNKNOWN, null or any other enum
     * value returns null, and no container call is made. For example, SKIP returns a SkipElement
     * whose three parts are already inside the container but invisible.
     */
    public AdElement createElement(Enum type) {
        AdElement baseElement = null;
        Context applicationContext = DalsariaAdManager.getInstance().getApplicationContext();
        if (type == ElementType.COUNTDOWN) {
            baseElement = new CountdownElement(applicationContext);
        } else if (type == ElementType.APP_ICON) {
            baseElement = new AppIconElement(applicationContext);
        } else if (type == ElementType.SPLASH_TIP) {
            baseElement = new SplashTipElement(applicationContext);
        } else if (type == ElementType.AD_FONT) {
            baseElement = new AdTagElement(applicationContext);
        } else if (type == ElementType.SKIP) {
            baseElement = new SkipElement(applicationContext);
        }
        if (baseElement != null) {
            baseElement.setContainer(container);
        }
        return baseElement;
    }
}
