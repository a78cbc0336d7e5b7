/*
 * Builds the skip hint as three views: a background image, an icon and a text tip. All three go
 * straight into the container, not into this element, and are listed in subElements under SkipPart
 * keys so the container side can size them. setContainer must run before layoutParts, which
 * applies three layout params in order and fills in the images and text. The visibility of all
 * three parts is always switched together.
 */
package com.dalsaria.euthenia.ui.container.element.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;

/**
 * @desc: 跳过逻辑组件合集
 */

public class SkipElement extends AdElement {
    public enum SkipPart {
        SKIP_AD_BG,
        SKIP_AD_ICON,
        SKIP_AD_TAG
    }

    private ImageView skipBgView;
    private ImageView skipIconView;
    private TextView skipTagView;
    private Drawable skipIconDrawable;
    private Drawable skipBgDrawable;
    private int textSize;

    public SkipElement(Context context) {
        super(context);
    }

    public SkipElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 顺便提供了所有组件的实例, 方便在Layout当中使用.
     */
    @Override
    protected void setContainer(AdContainer container) {
        // A missing or unreadable asset is swallowed here, leaving that drawable null, so the
        // matching image view later shows nothing.
        try {
            skipBgDrawable = Drawable.createFromStream(context.getAssets()
                    .open("db_icon_bg.png"), "db_icon_bg.png");
            skipIconDrawable = Drawable.createFromStream(context.getAssets()
                    .open("db_icon_skip.png"), "db_icon_skip.png");
        } catch (Throwable e) {

        }
        if (skipBgView == null) {
            skipBgView = new ImageView(context);
            // Added to the container itself, so the parts sit beside the container's other
            // children rather than inside this element.
            container.addView(skipBgView);
        }
        if (skipIconView == null) {
            skipIconView = new ImageView(context);
            container.addView(skipIconView);
        }
        if (skipTagView == null) {
            skipTagView = new TextView(context);
            container.addView(skipTagView);
        }
        // The parts stay hidden; in this class only toggleSkipVisibility can show them.
        setSkipVisibility(View.INVISIBLE);
        subElements.put(SkipPart.SKIP_AD_BG, skipBgView);
        subElements.put(SkipPart.SKIP_AD_ICON, skipIconView);
        subElements.put(SkipPart.SKIP_AD_TAG, skipTagView);
    }

    /**
     * Expects at least three params, in the order background, icon, tip. Fewer throws
     * ArrayIndexOutOfBoundsException, and extra ones are ignored. The views must exist, so
     * setContainer must have run and release must not have.
     */
    public void layoutParts(AdContainer container, LayoutParams... params) {
        skipBgView.setLayoutParams(params[0]);
        skipIconView.setLayoutParams(params[1]);
        skipTagView.setLayoutParams(params[2]);
        skipIconView.setImageDrawable(skipIconDrawable);
        skipBgView.setImageDrawable(skipBgDrawable);
        setUpSkipWidget(container);
    }

    private void setUpSkipWidget(AdContainer container) {
        String baseSkipTip = "按 \"右键\" 跳过广告";
        String colorSkipTip = "\"右键\"";
        // Only the quoted substring is colored, from its start index to its end.
        // EXCLUSIVE_INCLUSIVE extends the color to text inserted right after it.
        int startIndex = baseSkipTip.indexOf(colorSkipTip);
        int endIndex = startIndex + colorSkipTip.length();
        SpannableStringBuilder style = new SpannableStringBuilder(baseSkipTip);
        style.setSpan(
                new ForegroundColorSpan(0xFFFF8A00), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        skipTagView.setText(style);
        skipTagView.setTextColor(0xFFFFFFFF);
        skipTagView.setTextSize(getTextSize());
        // A container that is not skippable forces all three parts hidden; a skippable one leaves
        // their visibility as it was.
        if (!container.isSkippable()) {
            setSkipVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty because sizing comes through layoutParts, with one params object per part.
     */
    @Override
    public void setWidgetLayoutParams(LayoutParams params) {
    }

    @Override
    public void release() {
        // Acts only when all three views exist; otherwise nothing is hidden or cleared.
        if (skipBgView != null && skipIconView != null && skipTagView != null) {
            skipBgView.setVisibility(GONE);
            skipIconView.setVisibility(GONE);
            skipTagView.setVisibility(GONE);
            skipBgView = null;
            skipIconView = null;
            skipTagView = null;
        }
    }

    private void setSkipVisibility(int visibility) {
        skipBgView.setVisibility(visibility);
        skipIconView.setVisibility(visibility);
        skipTagView.setVisibility(visibility);
    }

    public boolean toggleSkipVisibility(int visibility) {
        // True only for VISIBLE; INVISIBLE or GONE are still applied but return false.
        boolean layoutUpdated = visibility == VISIBLE;
        setSkipVisibility(visibility);
        return layoutUpdated;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    private float getTextSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return textSize / metrics.scaledDensity;
    }
}
