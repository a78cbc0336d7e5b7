/*
 * Shows an app icon as an image view inside an ad element that it adds to a container.
 * setContainer builds the view and attaches it. showIcon stores the bitmap and either displays it
 * or keeps the view invisible until setWidgetLayoutParams applies the layout and the stored
 * bitmap. computeLayoutParams sizes the icon from the screen and places it near the bottom-right
 * corner.
 */
package com.dalsaria.euthenia.ui.container.element.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;

/**
 * @desc: 应用图标
 */

public class AppIconElement extends AdElement {
    private ImageView iconView;
    private Bitmap iconBitmap;

    public AppIconElement(Context context) {
        super(context);
    }

    public AppIconElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppIconElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setContainer(AdContainer container) {
        // The null check means the view is built and attached once; after release nulls it, a
        // later call builds and attaches a fresh one.
        if (iconView == null) {
            iconView = new ImageView(context);
            addView(iconView);
            container.addView(this);
        }
    }

    @Override
    public void setWidgetLayoutParams(LayoutParams params) {
        if (iconView != null) {
            iconView.setLayoutParams(params);
            // Displays a bitmap that showIcon stored while the layout was pending, skipping a
            // recycled one.
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconView.setImageBitmap(iconBitmap);
            }
        }
    }

    /**
     * 给View{@link #iconView}赋图标数据并显示.
     * 由于此时{@link #iconView}的LayoutParams不一定更新完成, 这里做一次区分, 什么时候更新{@link #iconView}的图片.
     */
    public void showIcon(Bitmap icon, boolean layoutUpdated) {
        if (iconView != null) {
            iconBitmap = icon;
            if (layoutUpdated) {
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    iconView.setImageBitmap(iconBitmap);
                }
                if (iconView.getVisibility() != View.VISIBLE) {
                    iconView.setVisibility(VISIBLE);
                }
            } else {
                // The bitmap stays stored but unshown until setWidgetLayoutParams sets it.
                iconView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void release() {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            // With the view nulled, every other method does nothing until setContainer runs again.
            iconView = null;
        }
    }

    public void show() {
        if (iconView != null && iconView.getVisibility() != View.VISIBLE) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public LayoutParams computeLayoutParams(int sysWidth, int sysHeight,
                                            int bitMapWidth, int bitMapHeight) {
        // E.g. 1080x1920 screen, 200x100 bitmap: height 120, width 240, margin 32, startMargin
        // 115, left 808, top 1685; a zero bitMapHeight throws ArithmeticException.
        int height = sysHeight / 16;
        int width = height * bitMapWidth / bitMapHeight;
        int margin = sysWidth * 3 / 100;
        int rightMargin = margin;
        int startMargin = sysHeight * 3 / 50;
        int leftMargin = (sysWidth - (width + rightMargin));
        int bottomMargin = (sysHeight - (startMargin + height));
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(leftMargin, bottomMargin, 0, 0);
        return params;
    }

    public ImageView getAppIcon() {
        return iconView;
    }
}
