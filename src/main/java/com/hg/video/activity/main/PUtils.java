/*
 * Static helpers that share no state, so they can be called in any order. They cover a fixed
 * byte-prefix check and reflection calls that set a public field or invoke a public method by
 * name, reporting failures without rethrowing them. They also attach a child view with layout
 * params chosen by the container's type, and run digit-only checks for decimal and whole-number
 * strings.
 */
package com.hg.video.activity.main;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @desc 获得属性的工具类
 */
public class PUtils {
    private static final String TAG = "PUtils";

    /**
     * 从流中判断文件格式
     */
    public static boolean isHttpProtocol(byte[] values) {
        // Arrays of 8 bytes or fewer return false even when the first four bytes match, and only
        // those four bytes are compared.
        if (values.length > 8) {
            if (values[0] == 0x68
                    && values[1] == 0x74
                    && values[2] == 0x74
                    && values[3] == 0x70
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 反射给属性赋值
     */
    public static void setField(Object object, String fieldName, Object fieldValue) {
        try {
            // getField only finds public fields, inherited ones included. A missing or
            // inaccessible field is logged and ignored, but a value of the wrong type still
            // throws.
            Field field = object.getClass().getField(fieldName);
            field.set(object, fieldValue);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "setField: " + e.fillInStackTrace());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setField: " + e.fillInStackTrace());
            e.printStackTrace();
        }
    }

    public static void setMethodParams(Object object, String methodName, Class[] paramsTypes, Object[] params) {
        // Returns without calling anything when either array is null or empty or their lengths
        // differ, so a method with no parameters can't be invoked here.
        if (paramsTypes == null || params == null) return;
        if (paramsTypes.length <= 0 || paramsTypes.length != params.length) return;
        try {
            Method method = object.getClass().getMethod(methodName, paramsTypes);
            method.invoke(object, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /***
     * 给布局中添加View
     **/
    public static final void attachView(View cview, View viewContainer) {
        ViewGroup group = null;
        // When the container is not itself a ViewGroup, the child goes into the container's parent
        // instead and becomes its sibling.
        if (viewContainer instanceof ViewGroup) {
            group = (ViewGroup) viewContainer;
        } else {
            group = (ViewGroup) viewContainer.getParent();
        }

        ViewGroup.MarginLayoutParams params = null;
        // A FrameLayout gives the child full width, while every other group wraps content on both
        // axes.
        if (group instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (group instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (group instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cview.setLayoutParams(params);
        // With no group the params are still set, but the view is not added anywhere.
        if (group != null) {
            group.addView(cview);
        }
    }

    public static boolean isFloat(String s) {
        boolean isFloat = false;
        byte[] size = s.getBytes();
        int length = size.length;
        //默认不为浮点类型
        if (length == 0) return isFloat;
        int point = 0;
        for (int i = 0; i < length; i++) {
            // point keeps the dot's index, and a dot at index 0 or a second dot rejects the
            // string.
            if (size[i] == 0x2e) {
                if (point != 0 || i == 0) return isFloat;
                point = i;
                continue;
            }
            if (!((size[i] >= 0x30 && size[i] <= 0x39) || size[i] == 0x2e)) {
                return isFloat;
            }
        }
        // No dot or a trailing dot fails. For example "1.5" passes, while "15", "15." and "-1.5"
        // do not.
        if (point == 0 || point == length - 1) return isFloat;
        return true;
    }

    public static boolean isInt(String s) {

        boolean isFloat = false;
        byte[] size = s.getBytes();
        int length = size.length;
        if (length == 0) return isFloat;
        for (int i = 0; i < length; i++) {
            // Only ASCII digits pass, so signs are rejected and any number of digits is accepted,
            // even past the int range.
            if (!(size[i] >= 0x30 && size[i] <= 0x39)) {
                return isFloat;
            }
        }
        return true;
    }

}
