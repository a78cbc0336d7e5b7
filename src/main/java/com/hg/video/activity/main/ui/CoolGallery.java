/*
 * Runs a seven-slot carousel in which the centre slot holds the focused view and each neighbour
 * sits at a fixed horizontal offset and a smaller scale. setAdapter copies the adapter items into
 * cacheList, attaches the adapter, then initLayoutParams makes child 3 the centre (tempView) and
 * animates the other children into place. Each left or right key walks the left/right links from
 * tempView to reach eight views. It restacks them, slides each one slot over, rebinds the view
 * that arrives at the outer edge from cacheList, and moves tempView and focus to the new centre.
 */
package com.hg.video.activity.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.hg.library.Interface.AnimatorUpdateListener;
import com.hg.library.widget.CuteAdapter;
import com.hg.library.widget.CuteGallery;
import com.hg.library.widget.CuteImView;
import com.hg.library.widget.CuteView;

public class CoolGallery extends CuteGallery {

	private int displayCount = 7;
	/**
	 * The view in the centre slot. initLayoutParams sets it to child 3, and each key press moves
	 * it one link over. getSelectedView returns it, and both key handlers start their link walks
	 * from it.
	 */
	private CuteImView tempView;

	public CoolGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setAdapter(CuteAdapter adapter) {
		// The count is set before super.setAdapter, and initLayoutParams runs afterwards and reads
		// children 0 to 6 by index.
		setDisplayCount(displayCount);
		for (int i = 0; i < adapter.getItemCount(); i++) {
			cacheList.add(adapter.getItemData(i));
		}
		super.setAdapter(adapter);
		initLayoutParams();
	}
	
	@Override
	protected void onChanged() {
		// cacheList is emptied first so that it mirrors the adapter's current items instead of
		// adding to the old ones. The local index is then reset to 3, the centre slot.
		cacheList.clear();

		System.out.println("onChanged:"+adapter.getItemCount());
		for (int i = 0; i < adapter.getItemCount(); i++) {
			cacheList.add(adapter.getItemData(i));
		}
		initLoaclPosition();

		// Three left links from the selected centre reach the leftmost visible view. The loop then
		// steps rightwards and binds adapter item i to the i-th view from there, once per child.
		CuteView cuteView = (CuteView) getSelectedView();
		CuteView tempView = cuteView.getLeftView().getLeftView()
				.getLeftView();
		for (int i = 0; i < this.getChildCount(); i++) {

			adapter.onHolderView(tempView.getView(), i,
					adapter.getItemData(i));
			tempView = tempView.getRightView();
		}
	}
	
	/**
	 * Scale for each distance from the centre: s1 at the centre, s2 one slot away, s3 two slots
	 * away, s4 three slots and for the off-screen spare slots.
	 */
	float s1=1.0f;
	float s2=0.93f;
	float s3=0.86f;
	float s4=0.80f;
	
	@Override
	public void onKeyLeft(CuteView v) {
		// A left key shifts the row rightwards. view1, four links left of the centre, is the spare
		// that slides in. view5 is the current centre and view4 becomes the new one.
		View view1 = (View) (tempView.getLeftView().getLeftView()
				.getLeftView().getLeftView());
		View view2 = (View) (tempView.getLeftView().getLeftView()
				.getLeftView());
		View view3 = (View) (tempView.getLeftView().getLeftView());
		View view4 = (View) (tempView.getLeftView());
		View view5 = (View) (tempView);
		View view6 = (View) (tempView.getRightView());
		View view7 = (View) (tempView.getRightView().getRightView());
		View view8 = (View) (tempView.getRightView().getRightView()
				.getRightView());

		// Each bringToFront raises its view above all the others, so the last call ends on top.
		// Here view4, the new centre, is drawn over everything, with view5 just beneath it.
		view1.bringToFront();
		view2.bringToFront();
		view3.bringToFront();
		view8.bringToFront();
		view7.bringToFront();
		view6.bringToFront();
		view5.bringToFront();
		view4.bringToFront();

		Anim3to4(view5);
		Anim2to3(view4);
		Anim1to2(view3);
		Anim0to1(view2);
		// view1 is rebound before it slides from -1280 to -960, so it appears with the item the
		// cache gives for leftNext(4) instead of its old content.
		adapter.onHolderView(view1, cacheList.leftNextIndex(4),
				cacheList.leftNext(4));
		Anim_1to0(view1);
		Anim4to5(view6);
		Anim5to6(view7);
		Anim6to7(view8);
		tempView = (CuteImView) view4;
		view4.requestFocus();

		onItemSelect(view4, cacheList.getLocalIndex());
	}
	@Override
	public void onKeyRight(CuteView v) {
		// A right key shifts the row leftwards. view1, four links right, is rebound and slides in
		// from 1280 to 960. view2 slides out from -960 to -1280, and view6 becomes the new centre.
		View view1 = (View) (tempView.getRightView().getRightView()
				.getRightView().getRightView());
		View view2 = (View) (tempView.getLeftView().getLeftView()
				.getLeftView());
		View view3 = (View) (tempView.getLeftView().getLeftView());
		View view4 = (View) (tempView.getLeftView());
		View view5 = (View) (tempView);
		View view6 = (View) (tempView.getRightView());
		View view7 = (View) (tempView.getRightView().getRightView());
		View view8 = (View) (tempView.getRightView().getRightView()
				.getRightView());

		// The call order makes view6, the incoming centre, the topmost view, with the outgoing
		// centre view5 directly under it.
		view1.bringToFront();
		view2.bringToFront();
		view3.bringToFront();
		view4.bringToFront();
		view8.bringToFront();
		view7.bringToFront();
		view5.bringToFront();
		view6.bringToFront();

		Anim3to2(view5);
		Anim4to3(view6);
		Anim5to4(view7);
		Anim6to5(view8);


		adapter.onHolderView(view1, cacheList.rightNextIndex(4),
				cacheList.rightNext(4));
		Anim7to6(view1);
		Anim2to1(view4);
		Anim1to0(view3);
		Anim0to_1(view2);
		tempView = (CuteImView) view6;
		view6.requestFocus();
		onItemSelect(view6, cacheList.getLocalIndex());

	}
	
	private void initLayoutParams() {
		// Child 3 starts as the centre at offset 0 and scale 1, so it needs no animation. Children
		// 2, 1 and 0 end at -340, -640 and -960, and children 4, 5 and 6 end at 340, 640 and 960.
		tempView = (CuteImView) getChildAt(3);
		Anim3to2(getChildAt(2));
		Anim2to1(getChildAt(1));
		Anim1to0(getChildAt(0));
		Anim3to4(getChildAt(4));
		Anim4to5(getChildAt(5));
		Anim5to6(getChildAt(6));
		// The right-hand children are raised from the outermost inwards, ending with the centre.
		// The left-hand children keep their index order, so child 2 covers 1 and child 1 covers 0.
		getChildAt(6).bringToFront();
		getChildAt(5).bringToFront();
		getChildAt(4).bringToFront();
		getChildAt(3).bringToFront();
	}
	
	// 以屏幕中心点为起点，设置多个图层之间的偏移量和缩放

	private void Anim3to4(final View view) {
		// Slot offsets in pixels of translationX are 0 at the centre, then ±340, ±640 and ±960,
		// plus ±1280 for the spare slot that views leave to or arrive from.
		toAnim(view, 0, 340, s1, s2);
	}

	private void Anim4to3(final View view) {
		toAnim(view, 340, 0, s2, s1);
	}

	private void Anim4to5(final View view) {
		toAnim(view, 340, 640, s2, s3);
	}

	private void Anim5to4(final View view) {
		toAnim(view, 640, 340, s3, s2);
	}

	private void Anim5to6(final View view) {
		toAnim(view, 640, 960, s3, s4);
	}

	private void Anim6to7(final View view) {
		toAnim(view, 960, 1280, s4, s4);
	}

	private void Anim7to6(final View view) {
		toAnim(view, 1280, 960, s4, s4);
	}

	private void Anim6to5(final View view) {
		toAnim(view, 960, 640, s4, s3);
	}

	private void Anim3to2(final View view) {
		toAnim(view, 0, -340, 1.0f, s2);
		

	}

	private void Anim2to3(final View view) {
		toAnim(view, -340, 0, s2, 1.0f);
	}

	private void Anim2to1(final View view) {
		toAnim(view, -340, -640, s2, s3);
	}

	private void Anim1to2(final View view) {
		toAnim(view, -640, -340, s3, s2);
	}

	private void Anim1to0(final View view) {
	 
		toAnim(view, -640, -960, s3, s4);
	}

	private void Anim0to1(final View view) {
		toAnim(view, -960, -640, s4, s3);
	}

	private void Anim0to_1(final View view) {
		toAnim(view, -960, -1280, s4, s4);
	}

	private void Anim_1to0(final View view) {
		toAnim(view, -1280, -960, s4, s4);
	}

	/**
	 * Moves translationX from f to t and scale from f1 to t1 with accelerate-decelerate easing.
	 * The update listeners apply each animated value to the view directly.
	 */
	private void toAnim(final View view, float f, float t,float f1,float t1) {
		// Scaling happens around the fixed point (247, 285) in the view's own pixels, not around
		// its measured centre.
		view.setPivotX((float) 247);
	    view.setPivotY((float) 285);
		
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat("","", f,t);
			translationAnim
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(float value) {
							view.setTranslationX(value);
						}
					});
		
			
			ObjectAnimator scaleAnim = ObjectAnimator.ofFloat("","", f1,t1);
			scaleAnim
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(float value) {
							view.setScaleX(value);
							view.setScaleY(value);
						}
					});
	

		AnimatorSet animatorSet = new AnimatorSet();
		// play().with() starts both animators together, so the offset and the scale reach their
		// end values at the same moment.
		animatorSet.play(translationAnim).with(scaleAnim);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.start();
	}
	 
	@Override
	public View getSelectedView() {
		return (View) tempView;
	}

	@Override
	public void initLoaclPosition() {
		// Index 3 matches child 3, which initLayoutParams makes the centre view.
		cacheList.setLocalIndex(3);
	}

	@Override
	public int getSelectedPosition() {
		return cacheList.getLocalIndex();
	}
	@Override
	public View getInstanceView() {
		return null;
		
	}

	@Override
	public RelativeLayout.LayoutParams getILayoutParams() {
		// Every child is centred horizontally in the same spot, so only its translationX separates
		// it from the others.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return layoutParams;
		
	}

}
