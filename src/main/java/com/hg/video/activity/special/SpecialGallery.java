/*
 * A seven-slot carousel built on CuteGallery, with the middle child (slot 3) as the selected item.
 * Each slot sits at (slot − 3) × translationX, and the selected item is drawn at scale 1.1 with a
 * highlight background. A left or right key moves every visible view one slot through the AnimXtoY
 * helpers and toAnim. It then fills the view entering at the edge with the next item from
 * cacheList and moves tempView to the new centre view. The move starts from tempView and follows
 * its getLeftView/getRightView links, so those links and tempView must always agree on which view
 * is in the centre.
 */
package com.hg.video.activity.special;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hg.library.Interface.AnimatorUpdateListener;
import com.hg.library.ui.textview.LanTingHeiText;
import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.CuteAdapter;
import com.hg.library.widget.CuteGallery;
import com.hg.library.widget.CuteView;
import com.hg.library.widget.LoopLinkList;
import com.hg.video.R;

public class SpecialGallery extends CuteGallery {

    /**
     * The view now in the centre slot. The key handlers start their link walks from it, reassign
     * it after each shift, and getSelectedView returns it.
     */
    private CuteView tempView;
    /**
     * The slot spacing. At 280, slot 0 sits at −840, slot 6 at +840, and the off-screen slots −1
     * and 7 at ±1120.
     */
    private float translationX = 280;
    private int widthOffset = 133;
    private float height = 145;
    private float height1 = 127;
    private float width = 278;
    private float width1 = 240;
    private float top = 8;

    private LoopLinkList<Drawable> loopLinkBg = getLoopLinkList();
    private LoopLinkList<String> loopLinkTitle = getLoopLinkList();

    public SpecialGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        initView();
        initLayoutParams();
    }

    private void initView() {
        // Takes each entry of the background and title arrays by the same index, so the two arrays
        // must line up. Only the first getDisplayCount() entries are also bound to child views.
        setDisplayCount(7);
        displayCount();
        TypedArray bg = mContext.getResources().obtainTypedArray(R.array.main_tab_bg);
        TypedArray title = mContext.getResources().obtainTypedArray(R.array.main_tab_title);
        for (int i = 0; i < bg.length(); i++) {
            loopLinkBg.add(bg.getDrawable(i));
            loopLinkTitle.add(title.getString(i));
            if (i < getDisplayCount()) {
                View viewGroup = getChildAt(i);
                View view = viewGroup.findViewById(R.id.view);
                LanTingHeiText text = (LanTingHeiText) viewGroup.findViewById(R.id.title);
                view.setBackground(bg.getDrawable(i));
                text.setText(title.getString(i));
            }
        }
        // The TypedArrays are released only after every drawable and string has been copied out,
        // because they must not be read after recycle().
        bg.recycle();
        title.recycle();
        tempView = (CuteView) getChildAt(3);
    }

    @Override
    public void setAdapter(CuteAdapter adapter) {
        // Every adapter item is copied into cacheList before the base adapter is set, so the key
        // handlers can fetch items by their offset from the local index.
        setDisplayCount(displayCount);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            cacheList.add(adapter.getItemData(i));
        }
        super.setAdapter(adapter);
        initLayoutParams();
    }

    /**
     * Spreads the stacked children out to their slots, each from the next slot inward. For
     * example, child 0 moves from −560 to −840. Children 2 and 4 leave position 0, so toAnim also
     * shrinks them from 1.1 to 1.0.
     */
    private void initLayoutParams() {
        Anim3to2(getChildAt(2));
        Anim1to0(getChildAt(0));
        Anim2to1(getChildAt(1));
        Anim3to4(getChildAt(4));
        Anim4to5(getChildAt(5));
        Anim5to6(getChildAt(6));
        initCenterViewLayoutParams();
    }

    /**
     * Child 3 becomes the selected view. It is enlarged, given the highlight background and raised
     * above its neighbours.
     */
    private void initCenterViewLayoutParams() {
        View ins = getChildAt(3);
        AnimUtils.scaleAnim(ins, 0, 1.0F, 1.1F);
        tempView = (CuteView) ins;
        visBg(ins, R.drawable.category_item_bg2);
        ins.bringToFront();
    }

    /**
     * Each AnimAtoB moves a view from slot A to slot B, and the underscore forms stand for slot
     * −1. Only the moves that start or end at slot 3 (position 0) change the scale.
     */
    private void Anim6to7(View v) {
        toAnim(v, translationX * 3, translationX * 4);
    }

    private void Anim7to6(View v) {
        toAnim(v, translationX * 4, translationX * 3);
    }

    private void Anim6to5(View v) {
        toAnim(v, translationX * 3, translationX * 2);
    }

    private void Anim5to6(View v) {
        toAnim(v, translationX * 2, translationX * 3);
    }

    private void Anim5to4(View v) {
        toAnim(v, translationX * 2, translationX);
    }

    private void Anim4to5(View v) {
        toAnim(v, translationX, translationX * 2);
    }

    private void Anim4to3(View v) {
        toAnim(v, translationX, 0.0F);
    }

    private void Anim3to4(View v) {
        toAnim(v, 0.0F, translationX);
    }

    private void Anim3to2(View v) {
        toAnim(v, 0.0F, -translationX);
    }

    private void Anim2to3(View v) {
        toAnim(v, -translationX, 0.0F);
    }

    private void Anim2to1(View v) {
        toAnim(v, -translationX, -translationX * 2);
    }

    private void Anim1to2(View v) {
        toAnim(v, -translationX * 2, -translationX);
    }

    private void Anim1to0(View v) {
        toAnim(v, -translationX * 2, -translationX * 3);
    }

    private void Anim0to1(View v) {
        toAnim(v, -translationX * 3, -translationX * 2);
    }

    private void Anim0to_1(View v) {
        toAnim(v, -translationX * 3, -translationX * 4);
    }

    private void Anim_1to0(View v) {
        toAnim(v, -translationX * 4, -translationX * 3);
    }


    /**
     * Scale follows translation only when one end is 0. When leaving the centre toward 280, the
     * scale at value 140 is 1.1 − 0.5 × 0.1 = 1.05. When entering the centre from 280, the scale
     * goes from 1.0 at 280 to 1.1 at 0. Moves between two outer slots keep the scale as it is.
     */
    private void toAnim(View v, float fromX, float toX) {
        ObjectAnimator animator = new ObjectAnimator();
        // The target and property are empty strings, so the animator only produces values, and the
        // listener below writes them to the view.
        animator = ObjectAnimator.ofFloat("", "", new float[]{fromX, toX}).setDuration(mContext.getResources().getInteger(R.integer.duration));
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                v.setTranslationX(value);
                if (fromX == 0) {
                    float scale = (float) (1.1 - (Math.abs(value) / Math.abs(toX) * 0.1));
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                } else if (toX == 0) {
                    float scale = (float) (1.0 + ((1 - Math.abs(value) / Math.abs(fromX)) * 0.1));
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                }
            }
        });
        animator.start();
    }

    @Override
    public View getInstanceView() {
        return null;
    }

    @Override
    public RelativeLayout.LayoutParams getILayoutParams() {
        // −2 is WRAP_CONTENT. Every child is centred in the parent, so all children share one
        // origin and only translationX sets them apart.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    public void onKeyLeft(CuteView v) {
        // Takes the views at slots −1 to 6 by walking four links left and three links right from
        // the centre. The link chain must be at least that deep on each side.
        View view_1 = (View) tempView.getLeftView().getLeftView().getLeftView().getLeftView();//-1
        View view0 = (View) tempView.getLeftView().getLeftView().getLeftView();// 0
        View view1 = (View) tempView.getLeftView().getLeftView();// 1
        View view2 = (View) tempView.getLeftView(); // 2
        View view3 = (View) tempView;// 3
        View view4 = (View) tempView.getRightView();// 4
        View view5 = (View) tempView.getRightView().getRightView();// 5
        View view6 = (View) tempView.getRightView().getRightView().getRightView(); // 6

        Anim_1to0(view_1);// -1
        Anim0to1(view0);// 0
        Anim1to2(view1);// 1
        Anim2to3(view2);// 2
        Anim3to4(view3);// 3
        Anim4to5(view4);// 4
        Anim5to6(view5);// 5
        Anim6to7(view6);// 6

        // The view coming in from slot −1 gets the item four places left of the current index
        // before it slides into slot 0.
        adapter.onHolderView(view_1, cacheList.leftNextIndex(4), cacheList.leftNext(4));

        // The old slot-2 view is now the centre. It gets the highlight and focus, and the old
        // centre loses its background.
        tempView = (CuteView) view2;
        visBg(view2, R.drawable.category_item_bg2);
        visBg(view3, android.R.color.transparent);
        view2.bringToFront();
        view2.requestFocus();
        onItemSelect(view2, cacheList.getLocalIndex());
    }

    @Override
    public void onKeyRight(CuteView v) {

        View view0 = (View) tempView.getLeftView().getLeftView().getLeftView();// 0
        View view1 = (View) tempView.getLeftView().getLeftView();// 1
        View view2 = (View) tempView.getLeftView(); // 2
        View view3 = (View) tempView;// 3
        View view4 = (View) tempView.getRightView();// 4
        View view5 = (View) tempView.getRightView().getRightView();// 5
        View view6 = (View) tempView.getRightView().getRightView().getRightView(); // 6
        // The mirror of onKeyLeft: slots 0 to 7 are taken, and the view at slot 7 is refilled with
        // the item four places to the right.
        View view7 = (View) tempView.getRightView().getRightView().getRightView().getRightView();//7

        Anim0to_1(view0);// -1
        Anim1to0(view1);// 0
        Anim2to1(view2);// 1
        Anim3to2(view3);// 2
        Anim4to3(view4);// 3
        Anim5to4(view5);// 4
        Anim6to5(view6);// 5
        Anim7to6(view7);// 6

        //1.replace item data;
        adapter.onHolderView(view7, cacheList.rightNextIndex(4), cacheList.rightNext(4));

        //5.onItemSelect
        tempView = (CuteView) view4;
        // The highlight moves to the old slot-4 view, the old centre is cleared, and the new
        // centre is raised and focused before onItemSelect is called.
        visBg(view4, R.drawable.category_item_bg2);
        visBg(view3, android.R.color.transparent);
        view4.bringToFront();
        view4.requestFocus();
        onItemSelect(view4, cacheList.getLocalIndex());
    }

    /**
     * Every item layout must contain a RelativeLayout with the id parent_layout, because the
     * lookup result is cast and used without a check.
     */
    private void visBg(View view, int id) {
        RelativeLayout parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        parent_layout.setBackgroundResource(id);
    }

    @Override
    public View getSelectedView() {
        return (View) tempView;
    }

    @Override
    public void initLoaclPosition() {
        // Index 3 matches the centre slot, so getSelectedPosition reports the item shown in the
        // middle.
        cacheList.setLocalIndex(3);
    }

    @Override
    public int getSelectedPosition() {
        return cacheList.getLocalIndex();
    }

}
