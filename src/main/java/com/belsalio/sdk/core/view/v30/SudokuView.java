package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.base.MediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/** Scene ad tile placed in a cell of a 3x3 grid of its parent (10: centred), with an optional inner image. */
public class SudokuView extends RelativeLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TimerText mTimerText;
    private int mRemain;
    private boolean mRunning;

    public interface TimerText {
        void RemoverView();

        void getCurrentTime(int seconds);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemain--;
            if (mTimerText != null) {
                mTimerText.getCurrentTime(mRemain);
            }
            if (mRemain <= 0) {
                mRunning = false;
                if (mTimerText != null) {
                    mTimerText.RemoverView();
                }
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public SudokuView(Context context, int width, int height, int position, boolean unused) {
        super(context);
        DisplayManagers dm = DisplayManagers.getInstance();
        int w = width > 0 ? dm.changeWidthSize(width) : dm.getScreenWidth() / 3;
        int h = height > 0 ? dm.changeHeightSize(height) : dm.getScreenHeight() / 3;
        setLayoutParams(gridParams(position == 0 ? 1 : position, new LayoutParams(w, h)));
    }

    /** Adds the rules that put a view in cell 1-9 of a 3x3 grid (1 top-left ... 9 bottom-right), 10 centred. */
    static LayoutParams gridParams(int position, LayoutParams lp) {
        if (position < 1 || position > 9) {
            lp.addRule(CENTER_IN_PARENT);
            return lp;
        }
        int col = (position - 1) % 3;
        int row = (position - 1) / 3;
        lp.addRule(col == 0 ? ALIGN_PARENT_LEFT : col == 2 ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        lp.addRule(row == 0 ? ALIGN_PARENT_TOP : row == 2 ? ALIGN_PARENT_BOTTOM : CENTER_VERTICAL);
        return lp;
    }

    /** The inner image at its cell, its text beside it (10/11/12/13: left/above/right/below). */
    static void addInner(RelativeLayout parent, String innerText, int innerMediaPos, String innerSource,
            String innerNamePos) {
        Context context = parent.getContext();
        SimpleDraweeView inner = new SimpleDraweeView(context);
        inner.setId(View.generateViewId());
        inner.setImageURI(Uri.parse(innerSource));
        int size = DisplayManagers.getInstance().changeWidthSize(180);
        parent.addView(inner, gridParams(innerMediaPos, new LayoutParams(size, size)));
        if (TextUtils.isEmpty(innerText)) {
            return;
        }
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(innerText);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ("10".equals(innerNamePos)) {
            lp.addRule(LEFT_OF, inner.getId());
            lp.addRule(ALIGN_TOP, inner.getId());
        } else if ("12".equals(innerNamePos)) {
            lp.addRule(RIGHT_OF, inner.getId());
            lp.addRule(ALIGN_TOP, inner.getId());
        } else if ("11".equals(innerNamePos)) {
            lp.addRule(ABOVE, inner.getId());
            lp.addRule(ALIGN_LEFT, inner.getId());
        } else {
            lp.addRule(BELOW, inner.getId());
            lp.addRule(ALIGN_LEFT, inner.getId());
        }
        parent.addView(text, lp);
    }

    public void setDataEmbedded(String innerText, String source, int seconds, int innerMediaPos, String innerUrl,
            String innerNamePos, MediaInfo mediaInfo) {
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        if (!TextUtils.isEmpty(source)) {
            image.setImageURI(Uri.parse(source));
        }
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(innerUrl)) {
            addInner(this, innerText, innerMediaPos, innerUrl, innerNamePos);
        }
        if (seconds > 0) {
            mRemain = seconds;
            mRunning = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void setOnTimerTextListener(TimerText timerText) {
        mTimerText = timerText;
    }

    public void StopTask() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
