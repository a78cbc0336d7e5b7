/*
 * A single check that treats Enter, D-pad center and the A key code as one confirm key.
 */
package com.hg.library.utils;

import android.view.KeyEvent;

/**
 * 输入类事件工具类
 */
public class InputManager {
    /**
     * 处理回车事件
     */
    public static boolean handledEnterKeyEvent(int keycode){
        return keycode == KeyEvent.KEYCODE_ENTER ||
                keycode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keycode == KeyEvent.KEYCODE_A;
    }
}
