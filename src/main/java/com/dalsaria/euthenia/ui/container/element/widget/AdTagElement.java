/*
 * Shows a small ad label as a lazily created TextView inside this element. setContainer creates
 * the label once, invisible, and attaches this element to the container. setWidgetLayoutParams
 * then sizes and styles it, and the two visibility methods toggle it. After release the view
 * reference is null, so every later call does nothing.
 */
package com.dalsaria.euthenia.ui.container.element.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;

/**
 * @desc: 广告字样
 */

public class AdTagElement extends AdElement {
    private TextView tagView;
    private int textSize;

    public AdTagElement(Context context) {
        super(context);
    }

    public AdTagElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTagElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setContainer(AdContainer container) {
        // Only a call made while tagView is null creates the view and attaches this element, so
        // repeated calls add nothing twice.
        if (tagView == null) {
            tagView = new TextView(context);
            tagView.setTag("ad_tag");
            // INVISIBLE keeps the label's layout space while it waits to be shown.
            tagView.setVisibility(View.INVISIBLE);
            addView(tagView);
            container.addView(this);
        }
    }

    private void applyStyle() {
        tagView.setTextColor(0xFFFCFDFD);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundColor(0x66B5BCC2);
        tagView.setText("广告");
        tagView.setTextSize(getTextSize());
    }

    //交给组件,自行决定怎么设置Styles
    @Override
    public void setWidgetLayoutParams(LayoutParams params) {
        if (tagView != null) {
            tagView.setLayoutParams(params);
            // Styling happens only once layout params arrive, and only after setContainer has
            // created the view.
            applyStyle();
        }
    }

    @Override
    public void release() {
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
            tagView = null;
        }
    }

    /**
     * 隐藏/显示广告字样
     *
     * @param hidden 为true时隐藏
     * @return 是否已显示
     */
    public boolean setAdTagShown(boolean hidden) {
        // True only when the label is made visible; hiding it or having no view returns false.
        boolean succeed = false;
        if (tagView != null) {
            if (hidden) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                succeed = true;
            }
        }
        return succeed;
    }

    /**
     * 显示/隐藏广告字样
     *
     * @param visible 为true时显示
     */
    public void setAdTagVisibility(boolean visible) {
        if (tagView != null) {
            if (!visible) {
                // Reading the current visibility first skips redundant setVisibility calls.
                if (tagView.getVisibility() != View.GONE) {
                    tagView.setVisibility(View.GONE);
                }
            } else {
                if (tagView.getVisibility() != View.VISIBLE) {
                    tagView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public TextView getAdTextTv() {
        return tagView;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * TextView.setTextSize(float) takes sp, so the stored pixel size is divided by scaledDensity;
     * 36 px at scaledDensity 3 gives 12 sp, which renders back at 36 px.
     */
    private float getTextSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return textSize / metrics.scaledDensity;
    }
}
