package com.dalsaria.euthenia.ui.layout;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.ad.model.AdHolder;

/**
 * 视频浮层: 素材在右下角, 约父容器宽度的四分之一, 广告字样
 */
public class VideoFloatAdLayout<V extends View> extends BaseAdLayout<V> {

    @Override
    public void apply(V view, AdHolder holder) {
        DisplayMetrics metrics = metrics(view);
        View parent = (View) container(view).getParent();
        int parentWidth = parent != null && parent.getWidth() > 0 ? parent.getWidth() : metrics.widthPixels;
        int width = parentWidth / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, width / 8, width / 8);
        view.setLayoutParams(params);
        adTag(container(view), holder, metrics);
    }
}
