/*
 * Wraps a CountdownView in an overlay element. setContainer creates the view hidden and attaches
 * the element to the container. showCountdown reveals it with a starting value, and updateLayout
 * or setWidgetLayoutParams reposition it. release stops and hides it. Every method other than
 * setContainer does nothing while the view is null, either before setup or after release.
 */
package com.dalsaria.euthenia.ui.container.element.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;
import com.dalsaria.euthenia.ui.style.countdown.CountdownCenterDraw;
import com.dalsaria.euthenia.ui.style.countdown.CountdownView;

/**
 * @desc: 倒计时控件
 */

public class CountdownElement extends AdElement {
    private CountdownView timer;

    public CountdownElement(Context context) {
        super(context);
    }

    public CountdownElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setContainer(AdContainer container) {
        // Guarded so repeat calls neither create a second timer nor add the element to the
        // container twice.
        if (timer == null) {
            timer = new CountdownView(context);
            timer.setTag("ad_timer");
            addView(timer);
            timer.setVisibility(INVISIBLE);
            container.addView(this);
        }
    }

    public void showCountdown(int second) {
        if (timer != null) {
            timer.setVisibility(VISIBLE);
            timer.setProgress(second);
            timer.setOnCenterDraw(new CountdownCenterDraw());
        }
    }

    @Override
    public void release() {
        if (timer != null) {
            // Any running animation on the timer is cleared before it is hidden and its reference
            // dropped.
            timer.clearAnimation();
            timer.setVisibility(View.GONE);
            timer = null;
        }
    }

    public void updateLayout(boolean isDb, LayoutParams params) {
        if (timer != null) {
            timer.setLayoutParams(params);
            timer.setChange(isDb);
        }
    }

    @Override
    public void setWidgetLayoutParams(LayoutParams params) {
        if (timer != null) {
            timer.setLayoutParams(params);
        }
    }
}
