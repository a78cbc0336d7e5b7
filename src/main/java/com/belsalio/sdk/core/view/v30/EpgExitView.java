package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.AdPos;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/** Full-screen image ad with a countdown at the top right (loading ad, start-up ad). */
public class EpgExitView extends RelativeLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TimerText mTimerText;
    private TextView mCountView;
    private int mRemain;
    private boolean mRunning;
    private boolean mShown;

    public interface TimerText {
        void success();

        void removeView();

        void getCurrentTime(int seconds);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemain--;
            mCountView.setText(String.valueOf(mRemain));
            if (mTimerText != null) {
                mTimerText.getCurrentTime(mRemain);
            }
            if (mRemain <= 0) {
                mRunning = false;
                if (mTimerText != null) {
                    mTimerText.removeView();
                }
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /** @param position 10: covers the parent (the only layout used) */
    public EpgExitView(ViewGroup parent, Context context, int position) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
    }

    public void setData(String innerText, String source, int seconds, int innerMediaPos, String innerSource,
            String innerNamePos, AdPos adPos) {
        Context context = getContext();
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(source))
                .setAutoPlayAnimations(true).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (!mShown && mTimerText != null) {
                            mShown = true;
                            mTimerText.success();
                        }
                    }
                }).build());
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (innerMediaPos > 0 && !TextUtils.isEmpty(innerSource)) {
            SudokuView.addInner(this, innerText, innerMediaPos, innerSource, innerNamePos);
        }
        LinearLayout top = new LinearLayout(context);
        String tips = adPos != null && adPos.mediaInfoList != null && !adPos.mediaInfoList.isEmpty()
                ? adPos.mediaInfoList.get(0).getTips() : null;
        if (!TextUtils.isEmpty(tips)) {
            TextView tipsView = new TextView(context);
            tipsView.setTextColor(Color.WHITE);
            tipsView.setText(tips);
            top.addView(tipsView);
        }
        mCountView = new TextView(context);
        mCountView.setTextColor(Color.WHITE);
        mCountView.setTextSize(24);
        mCountView.setBackgroundColor(Color.parseColor("#80000000"));
        top.addView(mCountView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(top, lp);
        mRemain = seconds;
        mCountView.setText(String.valueOf(mRemain));
        mRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void setOnTimerTextListener(TimerText timerText) {
        mTimerText = timerText;
    }

    public void StopTask() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
