/*
 * Runs a seven-slot tab strip made of CuteTitleView cells, each showing a background and a title
 * from the main_tab_bg and main_tab_title arrays. Cells sit at multiples of translationX from the
 * centre slot, child 3. The constructor loads both arrays into loop lists, fills the first seven
 * children, spreads them out and enlarges the centre cell. Left and right keys walk the links from
 * tempView, shift eight cells one slot, refill the cell that enters the outer edge, and hand focus
 * to the new centre. Cells resize as they move into or out of the centre.
 */
package com.hg.video.activity.main.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hg.library.Interface.AnimatorUpdateListener;
import com.hg.library.ui.textview.LanTingHeiText;
import com.hg.library.widget.CuteGallery;
import com.hg.library.widget.CuteView;
import com.hg.library.widget.LoopLinkList;
import com.hg.video.R;

public class TabGallery extends CuteGallery {

	/**
	 * Pixel spacing between slots. Slot k from the centre sits at k times 280, so the spare slots
	 * at ±4 are at ±1120.
	 */
	private float translationX = 280;
	private CuteView tempView;
	/**
	 * The background and title lists are filled in parallel and both get local index 3, so one
	 * position selects a background together with its title.
	 */
	private LoopLinkList<Drawable> loopLinkBg = getLoopLinkList();
	private LoopLinkList<String> loopLinkTitle = getLoopLinkList();
	private int widthOffset = 133;

	public TabGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init() {
		initView();
		initLayoutParams();
	}

	private void initView() {
		setDisplayCount(7);
		displayCount();
		// Both arrays are read in one loop that runs to the length of the background array, so the
		// title array must have at least as many entries.
		TypedArray bgTypedArray = mContext.getResources().obtainTypedArray(R.array.main_tab_bg);
		TypedArray titleTypedArray = mContext.getResources().obtainTypedArray(R.array.main_tab_title);
		for (int i = 0; i < bgTypedArray.length(); i++) {
			loopLinkBg.add(bgTypedArray.getDrawable(i));
			loopLinkTitle.add(titleTypedArray.getString(i));
			// Only entries below getDisplayCount are also written into a child. The remaining
			// entries live only in the loop lists until a cell wraps around.
			if (i < getDisplayCount()) {
				View viewGroup = getChildAt(i);
				View view = (View) viewGroup.findViewById(R.id.view);
				LanTingHeiText text = (LanTingHeiText) viewGroup.findViewById(R.id.title);
				view.setBackground(bgTypedArray.getDrawable(i));
				text.setText(titleTypedArray.getString(i));
			}
		}
		// The arrays are recycled only after the loop, because getDrawable and getString read from
		// them.
		bgTypedArray.recycle();
		titleTypedArray.recycle();
		// Child 3 starts as the centre cell.
		tempView = (CuteView) getChildAt(3);
	}

	private void initLayoutParams() {
		// Starting from 1 instead of 0 keeps f1 non-zero, so children 2 and 4 move out to ∓280
		// without the shrink-from-centre resizing.
		toAnim(getChildAt(2), 1.0f, -translationX);
		// Child 0 moves from -560 to -840 and child 1 from -280 to -560, which leaves children 0
		// to 6 at -840, -560, -280, 0, 280, 560 and 840.
		Anim1to0(getChildAt(0));
		Anim2to1(getChildAt(1));
	
		toAnim(getChildAt(4), 1.0f, translationX);
		Anim4to5(getChildAt(5));
		Anim5to6(getChildAt(6));
 		initCenterViewLayoutParams();
	}
	 private void initCenterViewLayoutParams() {
			// Sets the centre cell's background to the full 278 by 145 and its parent's top margin
			// to 0, the state that toAnim shrinks from when a cell leaves the centre.
			View view = (((View) getChildAt(3)).findViewById(R.id.view));
			((View) view).getLayoutParams().height = (int) height;
			((View) view).getLayoutParams().width = (int) width;
			((View) view).setLayoutParams(((View) view).getLayoutParams());
			View v=(View) (((View) view).getParent());
			RelativeLayout.LayoutParams relativeLayoutParams=(RelativeLayout.LayoutParams) v.getLayoutParams();
				relativeLayoutParams.topMargin=0;
				v.setLayoutParams(relativeLayoutParams);
			
	}
	 
	// 以屏幕中心点为起点，按 translationX 的倍数设置多个图层之间的偏移量

	private void Anim6to7(final View view) {
		toAnim(view, translationX * 3, translationX * 4);
	}

	private void Anim7to6(final View view) {
		toAnim(view, translationX * 4, translationX * 3);
	}

	private void Anim6to5(final View view) {
		toAnim(view, translationX * 3, translationX * 2);
	}

	private void Anim5to6(final View view) {
		toAnim(view, translationX * 2, translationX * 3);
	}

	private void Anim5to4(final View view) {
		toAnim(view, translationX * 2, translationX );
	}

	private void Anim4to5(final View view) {
		toAnim(view,  translationX, translationX * 2);
	}

	private void Anim4to3(final View view) {
		toAnim(view,  translationX, 0);
	}

	private void Anim3to4(final View view) {
		toAnim(view, 0,  translationX);
	}

	private void Anim3to2(final View view) {
			toAnim(view, 0, -translationX);

	}

	private void Anim2to3(final View view) {
		
			toAnim(view, -translationX, 0);
	}

	private void Anim2to1(final View view) {
			toAnim(view,-translationX, -translationX*2);
	}

	private void Anim1to2(final View view) {
		
			toAnim(view, -translationX*2, -translationX);
	}

	private void Anim1to0(final View view) {
	
			 
			toAnim(view,-translationX*2, -translationX*3);
	}

	private void Anim0to1(final View view) {
		 
			toAnim(view,-translationX*3, -translationX*2);
	}

	private void Anim0to_1(final View view) {
		
			toAnim(view, -translationX*3, -translationX*4);
	}

	private void Anim_1to0(final View view) {
		toAnim(view,-translationX*4, -translationX*3);
	}

	/**
	 * Background size is 278 by 145 at the centre and 240 by 127 one slot out. top is the margin a
	 * cell gains one slot out.
	 */
	private float height=145;
	private float height1=127;
	private float width=278;
	private float width1=240;
	private float top=8;
	
	/**
	 * 平移动画；移出或移入中心位置时同时调整背景尺寸和上边距
	 */
	private void toAnim(final View view, final float f1, final float t2) {
		new ObjectAnimator();
		// The duration comes from the R.integer.duration resource.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat("", "", new float[] { f1, t2 })
				.setDuration(mContext.getResources().getInteger(R.integer.duration));
		objectAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(float value) {

				// Only moves that start or end at offset 0 resize the cell; every other move only
				// translates it.
				view.setTranslationX(value);
				// 从中心位置移出：背景逐渐缩小，上边距逐渐增大
				if (f1 == 0) {
					View v = ((View) view.findViewById(R.id.view));
					 
					// Height shrinks linearly with distance and width follows it on the same
					// ratio. For example, leaving towards 280 at value 140 gives height
					// 145-18/280*140=136, width 240+9*38/18≈259 and topMargin 8/280*140=4.
					v.getLayoutParams().height = (int) (height-(height-height1)/Math.abs(t2)*Math.abs(value));
					float widht1=v.getLayoutParams().height-height1;
					v.getLayoutParams().width = (int) (width1+widht1*((width-width1)/(height-height1)));
					v.setLayoutParams(v.getLayoutParams());
					View v1=(view.findViewById(R.id.layout));
					RelativeLayout.LayoutParams relativeLayoutParams=(RelativeLayout.LayoutParams) v1.getLayoutParams();
					relativeLayoutParams.topMargin=(int) (top/Math.abs(t2)*Math.abs(value));
					v1.setLayoutParams(relativeLayoutParams);
				} else if (t2 == 0) {
					// 移入中心位置：背景逐渐放大，上边距逐渐减小
					View v = ((View) view.findViewById(R.id.view));;
					// Here |t2-f1| is the full distance, so height goes from 127 at the start back
					// to 145 at 0. At value 70 from 280 it gives height 140, width 267 and
					// topMargin 2.
					v.getLayoutParams().height = (int) (height-(height-height1)/Math.abs(t2-f1)*Math.abs(value));
					float widht1=v.getLayoutParams().height-height1;
					v.getLayoutParams().width = (int) (width1+widht1*((width-width1)/(height-height1)));
					v.setLayoutParams(v.getLayoutParams());
					View v1=(view.findViewById(R.id.layout));
					RelativeLayout.LayoutParams relativeLayoutParams=(RelativeLayout.LayoutParams) v1.getLayoutParams();
					relativeLayoutParams.topMargin=(int) (top/Math.abs(t2-f1)*Math.abs(value));
					v1.setLayoutParams(relativeLayoutParams);
				}
			}
		});

		objectAnimator.start();
	}

	@Override
	public View getInstanceView() {
		// Returns a new CuteTitleView on every call; nothing is cached.
		return new CuteTitleView(mContext);
	}

	@Override
	public RelativeLayout.LayoutParams getILayoutParams() {
		// Every cell is 210 high and centred in the parent, so only translationX spreads the cells
		// apart.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 210);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		return layoutParams;
	}

	@Override
	public void onKeyLeft(CuteView v) {
		// A left key shifts the row rightwards. def1, four links left, slides in from slot -4.
		// def8 leaves to +4, and def4 becomes the centre. Only def4 (entering the centre) and def5
		// (leaving it) resize.
		View def1 = (View) (tempView.getLeftView().getLeftView().getLeftView().getLeftView());
		View def2 = (View) (tempView.getLeftView().getLeftView().getLeftView());
		View def3 = (View) (tempView.getLeftView().getLeftView());
		View def4 = (View) (tempView.getLeftView());
		View def5 = (View) (tempView);
		View def6 = (View) (tempView.getRightView());
		View def7 = (View) (tempView.getRightView().getRightView());
		View def8 = (View) (tempView.getRightView().getRightView().getRightView());
		Anim_1to0(def1);
		Anim0to1(def2);
		Anim1to2(def3);
		Anim2to3(def4);
		Anim3to4(def5);
		Anim4to5(def6);
		Anim5to6(def7);
		Anim6to7(def8);
		// def1 is refilled as it enters the visible row, and leftNext(4) is called on both lists
		// so that its background and title come from the same step.
		View viewGroup = def1.findViewById(R.id.view);
		LanTingHeiText text = (LanTingHeiText) def1.findViewById(R.id.title);
		viewGroup.setBackground(loopLinkBg.leftNext(4));
		text.setText(loopLinkTitle.leftNext(4));

		tempView = (CuteView) def4;

		def4.requestFocus();

		// The index is read from loopLinkBg only; loopLinkTitle is kept in step by the matching
		// calls on it.
		onItemSelect(def4, loopLinkBg.getLoacaIndex());
	}

	@Override
	public void onKeyRight(CuteView v) {
		// A right key shifts the row leftwards. def8, four links right, enters at slot 3 and is
		// refilled from rightNext(4). def1 leaves to -4, and def5 becomes the centre.
		View def1 = (View) (tempView.getLeftView().getLeftView().getLeftView());
		View def2 = (View) (tempView.getLeftView().getLeftView());
		View def3 = (View) (tempView.getLeftView());
		View def4 = (View) (tempView);
		View def5 = (View) (tempView.getRightView());
		View def6 = (View) (tempView.getRightView().getRightView());
		View def7 = (View) (tempView.getRightView().getRightView().getRightView());
		View def8 = (View) (tempView.getRightView().getRightView().getRightView().getRightView());
		Anim0to_1(def1);
		Anim1to0(def2);
		Anim2to1(def3);
		Anim3to2(def4);
		Anim4to3(def5);
		Anim5to4(def6);
		Anim6to5(def7);
		Anim7to6(def8);
		View viewGroup = def8.findViewById(R.id.view);
		LanTingHeiText text = (LanTingHeiText) def8.findViewById(R.id.title);
		viewGroup.setBackground(loopLinkBg.rightNext(4));
		text.setText(loopLinkTitle.rightNext(4));

		tempView = (CuteView) def5;

		def5.requestFocus();
		
		onItemSelect(def5, loopLinkBg.getLoacaIndex());
	}

	@Override
	public View getSelectedView() {
		return (View) tempView;
	}

	@Override
	public void initLoaclPosition() {
		// Both lists are set to 3 so their positions line up with child 3, the starting centre.
		loopLinkBg.setLoacaIndex(3);
		loopLinkTitle.setLoacaIndex(3);
	}

	@Override
	public int getSelectedPosition() {
		// The selected position is taken from the background list, which moves in step with the
		// title list.
		return loopLinkBg.getLoacaIndex();
	}

}
