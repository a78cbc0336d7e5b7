/*
 * Shows a pulsing image loaded from the assets. setContainer loads the drawable, builds the image
 * view once, attaches the element to the container and starts the pulse. setWidgetLayoutParams
 * then sizes the view and only then sets the drawable, so the image stays blank until it is
 * called. release stops the animation and hides the view.
 */
package com.dalsaria.euthenia.ui.container.element.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;

/**
 * @desc: 启动标识
 */

public class SplashTipElement extends AdElement {
    private ImageView splashView;
    private Drawable splashDrawable;

    public SplashTipElement(Context context) {
        super(context);
    }

    public SplashTipElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashTipElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setContainer(AdContainer container) {
        // A load failure is swallowed, leaving the drawable null and the view empty.
        try {
            splashDrawable = Drawable.createFromStream(context.getAssets()
                    .open("db_icon_splash.png"), "db_icon_splash.png");
        } catch (Throwable e) {

        }
        if (splashView == null) {
            splashView = new ImageView(context);
            addView(splashView);
            container.addView(this);
        }
        // This sits outside the null check, so each call starts a new pulse animation that
        // replaces the running one.
        startPulse();
    }

    private void startPulse() {
        // Scales both axes from 70% to 100% around the view's center. With 800 ms per pass and
        // REVERSE repeating forever, one grow-and-shrink cycle takes 1.6 s, until release clears
        // it.
        ScaleAnimation animation = new ScaleAnimation(0.7f, 1.f, 0.7f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        splashView.startAnimation(animation);
    }

    @Override
    public void setWidgetLayoutParams(LayoutParams params) {
        if (splashView != null) {
            splashView.setLayoutParams(params);
            splashView.setImageDrawable(splashDrawable);
        }
    }

    @Override
    public void release() {
        if (splashView != null) {
            splashView.clearAnimation();
            splashView.setVisibility(View.GONE);
            splashView = null;
        }
    }
}
