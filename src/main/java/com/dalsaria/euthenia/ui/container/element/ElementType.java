/*
 * Widget kinds ElementFactory can build; UNKNOWN builds none.
 */
package com.dalsaria.euthenia.ui.container.element;

/**
 * @desc: 组件类型
 */

public enum ElementType {
    COUNTDOWN,
    APP_ICON,
    SPLASH_TIP,
    SKIP,
    AD_FONT,
    UNKNOWN
}
