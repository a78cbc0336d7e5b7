/*
 * Gallery of recommended films that highlights one item at a time. Highlighting scales the item
 * from 1.0 to 1.08 over 500 ms, sets the halo layout's focus flag and switches the item
 * background; unhighlighting reverses all three. The selection listener remembers the last
 * selected view in currentView and, only while the gallery has focus, unhighlights the previous
 * item before highlighting the new one. scaleBigger and scalesmaller apply the same effects from
 * outside, for example when focus enters or leaves, and fall back to getSelectedView when no
 * selection has been recorded. cleanCurrentView drops the record. Item views must contain the
 * adapter_category_item_rl and adapter_category_item_poster_rl ids.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.HaloRelativeLayout;
import com.hg.video.R;

/**
 * 播放页面推荐影片列表
 */
public class RecommendGallery extends Gallery {

    /**
     * Last view passed to onItemSelected; null before the first selection and after
     * cleanCurrentView.
     */
    private View                currentView;

    public RecommendGallery(Context context) {
        super(context);
        init();
    }

    public RecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemSelectedListener(new MyOnItemSelectedListener());
    }

    /**
     * Highlights the remembered item, or the currently selected one if none is remembered, and
     * does nothing when neither exists. There is no scale check, so a second call restarts the
     * grow animation from 1.0.
     */
    public void scaleBigger() {

        if (currentView == null) {
            if (getSelectedView() == null) {
                return;
            } else {
                RelativeLayout rl = (RelativeLayout) getSelectedView().findViewById(R.id.adapter_category_item_rl);
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) getSelectedView().findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                rl.setBackgroundResource(R.drawable.category_item_bg2);
                AnimUtils.scaleAnim(getSelectedView(), 500, 1.0f, 1.08f);
            }
        } else {
            RelativeLayout rl = (RelativeLayout) currentView.findViewById(R.id.adapter_category_item_rl);
            HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
            haloRelativeLayout.setHasFocus(true);
            rl.setBackgroundResource(R.drawable.category_item_bg2);
            AnimUtils.scaleAnim(currentView, 500, 1.0f, 1.08f);
        }

    }

    /**
     * Unhighlights the same target as scaleBigger. It returns early when scaleX is at most 1.0, so
     * the shrink animation only runs on an item that is currently enlarged.
     */
    public void scalesmaller() {
        if (currentView == null) {
            if (getSelectedView() == null || getSelectedView().getScaleX() <= 1.0f) {
                return;
            } else {
                RelativeLayout rl = (RelativeLayout) getSelectedView().findViewById(R.id.adapter_category_item_rl);
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) getSelectedView().findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                rl.setBackgroundResource(R.drawable.category_item_bg3);
                AnimUtils.scaleAnim(getSelectedView(), 500, 1.08f, 1.0f);
            }
        } else {
            if (currentView.getScaleX() <= 1.0f) {
                return;
            } else {
                RelativeLayout rl = (RelativeLayout) currentView.findViewById(R.id.adapter_category_item_rl);
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                rl.setBackgroundResource(R.drawable.category_item_bg3);
                AnimUtils.scaleAnim(currentView, 500, 1.08f, 1.0f);
            }

        }

    }

    class MyOnItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Without focus, the selection is only recorded and nothing animates, so a later
            // scaleBigger enlarges the right item.
            if (hasFocus()) {

                // The previously selected item is shrunk first, so at most one item stays enlarged
                // while the selection moves.
                if (currentView != null) {
                    RelativeLayout rl = (RelativeLayout) currentView.findViewById(R.id.adapter_category_item_rl);
                    HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                    haloRelativeLayout.setHasFocus(false);
                    rl.setBackgroundResource(R.drawable.category_item_bg3);
                    AnimUtils.scaleAnim(currentView, 500, 1.08f, 1.0f);
                }

                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.adapter_category_item_rl);
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) view.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                rl.setBackgroundResource(R.drawable.category_item_bg2);
                AnimUtils.scaleAnim(view, 500, 1.0f, 1.08f);
            }

            // Recorded whether or not the gallery has focus.
            currentView = view;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * After this, scaleBigger and scalesmaller act on getSelectedView instead of a remembered
     * view.
     */
    public void cleanCurrentView() {
        currentView = null;
    }

    @Override
    public boolean isInTouchMode() {
        // While unfocused, the gallery always reports touch mode, whatever the device state; with
        // focus it defers to the real mode.
        return hasFocus() ? super.isInTouchMode() : true;
    }
}
