package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.widget.TextView;

/** Scrolling caption: the text moves right to left across the view, then starts again. */
public class AdTextView extends TextView {

    private static final int STEP = 3;
    private int mX;
    private boolean mScrolling;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling) {
                return;
            }
            mX += STEP;
            if (mX > getWidth()) {
                mX = 0;
            }
            scrollTo(mX, 0);
            postDelayed(this, 16);
        }
    };

    public AdTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void startScroll() {
        if (!mScrolling) {
            mScrolling = true;
            post(mStep);
        }
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mStep);
        mX = 0;
        scrollTo(0, 0);
    }
}
