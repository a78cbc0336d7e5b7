/*
 * A gallery that marks its selected poster by scaling it up by 8% over 500 ms, giving it a
 * selected background and turning its halo on. The previously highlighted item is set back at the
 * same time. The selection listener records each newly selected view in currentView, whether or
 * not the gallery has focus, but it only animates while the gallery is focused. Callers use
 * scaleBigger and scalesmaller to apply or remove the highlight when focus enters or leaves. They
 * call cleanCurrentView so the next call falls back to the gallery's current selected view.
 * isInTouchMode reports touch mode while the gallery is unfocused.
 */
package com.hg.video.activity.play.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.HaloRelativeLayout;
import com.hg.video.R;

public class VrRecommendGallery extends Gallery {
    /**
     * Last view passed to onItemSelected, or null after cleanCurrentView; both scale methods act
     * on it in preference to getSelectedView.
     */
    private View currentView;
    public VrRecommendGallery(Context context) {
        super(context);
        init();
    }

    public VrRecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VrRecommendGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOnItemSelectedListener(new MyOnItemSelectedListener());
    }

    /**
     * Highlights currentView, or the selected view when currentView is null. It does nothing if
     * neither exists. There is no scale check here, so every call restarts the 1 to 1.08
     * animation.
     */
    public void scaleBigger(){
        if (currentView == null) {
            if (getSelectedView() != null) {
                RelativeLayout rl = getSelectedView().findViewById(R.id.adapter_vr_recommand_item_rl);
                HaloRelativeLayout haloRelativeLayout = getSelectedView().findViewById(R.id.adapter_vr_recommand_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                rl.setBackgroundResource(R.drawable.adapter_landscape_item_selected_bg);
                AnimUtils.scaleAnim(getSelectedView(), 500, 1, 1.08f);
            }
        } else {
            RelativeLayout rl = currentView.findViewById(R.id.adapter_vr_recommand_item_rl);
            HaloRelativeLayout haloRelativeLayout = currentView.findViewById(R.id.adapter_vr_recommand_item_poster_rl);
            haloRelativeLayout.setHasFocus(true);
            rl.setBackgroundResource(R.drawable.adapter_landscape_item_selected_bg);
            AnimUtils.scaleAnim(currentView, 500, 1, 1.08f);
        }
    }

    /**
     * Removes the highlight only from a view whose scaleX is above 1, so an item that is already
     * normal size is not animated from 1.08 back down.
     */
    public void scalesmaller(){
        if (currentView == null) {
            if (getSelectedView() != null && getSelectedView().getScaleX() > 1f) {
                RelativeLayout rl = getSelectedView().findViewById(R.id.adapter_vr_recommand_item_rl);
                HaloRelativeLayout haloRelativeLayout = getSelectedView().findViewById(R.id.adapter_vr_recommand_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                rl.setBackgroundResource(R.drawable.adapter_landscape_item_unselected_bg);
                AnimUtils.scaleAnim(getSelectedView(), 500, 1.08f, 1f);
            }
        } else {
            if (currentView.getScaleX() > 1f) {
                RelativeLayout rl = currentView.findViewById(R.id.adapter_vr_recommand_item_rl);
                HaloRelativeLayout haloRelativeLayout = currentView.findViewById(R.id.adapter_vr_recommand_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                rl.setBackgroundResource(R.drawable.adapter_landscape_item_unselected_bg);
                AnimUtils.scaleAnim(currentView, 500, 1.08f, 1f);
            }
        }
    }

    /**
     * Moves the highlight from the old view to the new one while focused; an unfocused selection
     * only updates currentView, leaving the visuals for scaleBigger.
     */
    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Without focus, no item is enlarged, so changing the selection programmatically does
            // not leave a scaled poster behind.
            if (hasFocus()) {
                if (currentView != null) {
                    RelativeLayout rl = currentView.findViewById(R.id.adapter_vr_recommand_item_rl);
                    HaloRelativeLayout haloRelativeLayout = currentView.findViewById(R.id.adapter_vr_recommand_item_poster_rl);
                    haloRelativeLayout.setHasFocus(false);
                    rl.setBackgroundResource(R.drawable.adapter_landscape_item_unselected_bg);
                    AnimUtils.scaleAnim(currentView, 500, 1.08f, 1f);
                }
                RelativeLayout rl = view.findViewById(R.id.adapter_vr_recommand_item_rl);
                HaloRelativeLayout haloRelativeLayout = view.findViewById(R.id.adapter_vr_recommand_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                rl.setBackgroundResource(R.drawable.adapter_landscape_item_selected_bg);
                AnimUtils.scaleAnim(view, 500, 1, 1.08f);
            }
            // Recorded even when unfocused so a later scaleBigger enlarges the item that is
            // actually selected.
            currentView = view;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * After this, scaleBigger and scalesmaller act on getSelectedView until the next selection
     * sets currentView again.
     */
    public void cleanCurrentView() {
        currentView = null;
    }

    /**
     * Returns true whenever the gallery lacks focus. While focused it gives the platform's real
     * touch-mode state.
     */
    @Override
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();
    }
}
