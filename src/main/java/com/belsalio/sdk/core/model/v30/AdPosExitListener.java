package com.belsalio.sdk.core.model.v30;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.ExitAdView2;

/** Exit ad: the exit grid over the player; BACK or a tile click closes it. */
public class AdPosExitListener extends AdPosBaseListener {

    private RelativeLayout mContainer;

    public void show() {
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdStart();
        }
        Context context = mViewGroup.getContext();
        mContainer = new RelativeLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        ExitAdView2 view = new ExitAdView2(context);
        view.setReportUrl(mReportUrl);
        view.setData(mAdPos, new ExitAdView2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MediaInfo mediaInfo) {
                close();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContainer.addView(view, lp);
        mViewGroup.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (view.getChildCount() > 0) {
            view.getChildAt(0).requestFocus();
        }
    }

    private void close() {
        if (mContainer == null) {
            return;
        }
        mViewGroup.removeView(mContainer);
        mContainer = null;
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdEnd();
        }
    }
}
