/*
 * Vertical menu list that scrolls its children 90 pixels at a time on D-pad up and down, and can
 * fade every child but one in or out. Key handling depends on childCount, which is only refreshed
 * by the constructor and by initLayout. A partner list set through setRight_view is moved by the
 * same step whenever this one scrolls. Scrolls are throttled in time and blocked while any child
 * is not fully opaque.
 */
package com.hg.video.activity.play;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.hg.library.Interface.AnimatorUpdateListener;

/**
 * 视频界面菜单列表类
 */
public class VideoMenuLinearLayout extends LinearLayout {
	
	
	/**
	 * Minimum gap in milliseconds between two accepted scrolls. For example, a press at t=1250
	 * after one accepted at t=1000 differs by 250, which is at most 300, so that press is consumed
	 * without moving anything.
	 */
	private final int MIN_TIME = 300;
	/**
	 * Partner list moved by the same step as this one. It is driven through up() and down()
	 * directly, so its own last_menu_time is not updated.
	 */
	private VideoMenuLinearLayout right_view;
	private long last_menu_time = 0;
	
	/**
	 * 菜单子控件的数量
	 */
	private int childCount = 0;
	
	/**
	 * 该类的构造函数
	 */
	public VideoMenuLinearLayout(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 该类的构造函数
	 */
	public VideoMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}
	
	/**
	 * 该类的构造函数
	 */
	public VideoMenuLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		
	}
	
	/**
	 * 获取子布局的数量
	 */
	private void init() {
		// Counted when the constructor runs; children added later only enter the count once
		// initLayout is called.
		childCount = getChildCount();
	}
	
	/**
	 * 重新刷新布局中View的显示位置
	 */
	public void initLayout() {
		
		// Refreshes childCount, which every loop in this class uses, then puts each child back at
		// offset 0 and full opacity.
		childCount = getChildCount();
		switch (childCount) {
		case 2:
		case 3:
			for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.setTranslationY(0);
                childAt.setAlpha(1.0f);
            }
			break;
		default:
			for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.setTranslationY(0);
                childAt.setAlpha(1.0f);
            }
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// While childCount is zero the event is reported unhandled and not passed on, so
		// initLayout has to run after the children exist.
		if (childCount == 0) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			
			if (System.currentTimeMillis() - last_menu_time <= MIN_TIME) {
				return true;
			}
			
			// A child below alpha 1 is faded or still fading (see hideAlpah and showAlpah), and
			// the key is consumed so the list cannot scroll meanwhile.
			for (int i = 0; i < childCount; i++) {
				if(getChildAt(i).getAlpha() < 1.0f) {
					return true;
				}
			}
			
			// Up on the first child does not scroll. Otherwise every child here and in right_view
			// slides down 90, and super still moves focus to the previous child.
			if (getChildAt(0) == getFocusedChild()) {
			} else {
				last_menu_time = System.currentTimeMillis();
				if (right_view != null) {
					right_view.down();
				}
				down();
			}
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			
			if (System.currentTimeMillis() - last_menu_time <= MIN_TIME) {
				return true;
			}
			
			for (int i = 0; i < childCount; i++) {
				if(getChildAt(i).getAlpha() < 1.0f) {
					return true;
				}
			}
			
			// Down on the last child does not scroll. Otherwise both lists slide up 90 before
			// super moves focus on.
			if (getChildAt(childCount-1) == getFocusedChild()) {
			} else {
				last_menu_time = System.currentTimeMillis();
				if (right_view != null) {
					right_view.up();
				}
				up();
			}
			
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 使菜单列表向上移动
	 */
	public void up() {
		
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			animtoUp(childAt);
		}
		
	}
	
	/**
	 * 使视图向上移动
	 * 
	 * @param v 需要移动的视图
	 */
	private void animtoUp(View v) {
		
		float translationY = v.getTranslationY();
		// The move is relative to the current offset, so two calls starting from 0 end at -90 and
		// then -180.
		toAnim(v, translationY, translationY-90);
		
	}
	
	/**
	 * 使菜单列表向下移动
	 */
	public void down() {
		
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			animtoDown(childAt);
		}
	}
	
	/**
	 * 使视图向下移动
	 * 
	 * @param v 需要移动的视图
	 */
	private void animtoDown(final View v) {
		
		float translationY = v.getTranslationY();
		toAnim(v, translationY, translationY+90);
		
	}
	
	/**
	 * 执行视图移动的动画
	 * 
	 * @param v 需要移动的视图
	 */
	private void toAnim(final View v, float start, float end) {
		
		// Each animated value is written straight to the view's translationY by the listener; the
		// AnimatorSet supplies the accelerate-decelerate easing.
		ObjectAnimator oa = ObjectAnimator.ofFloat("", "",
				start, end);
		oa.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(float animatedValue) {
				v.setTranslationY(animatedValue);
			}
		});
		
		
		AnimatorSet as = new AnimatorSet();
		as.play(oa);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.start();
		
	}
	
	/**
	 * 设置与该类同时显示的另一个VideoMenuLinearLayout对象
	 * 
	 * @param layout VideoMenuLinearLayout对象
	 */
	public void setRight_view(VideoMenuLinearLayout layout) {
		this.right_view = layout;
	}
	
	/**
	 * 执行透明度变化动画
	 * 
	 * @param v 需要透明度动画的视图
	 */
	private void toAnimAlpha(final View v, float start, float end) {
		
		ObjectAnimator oa = ObjectAnimator.ofFloat("", "",
				start, end);
		oa.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(float animatedValue) {
				v.setAlpha(animatedValue);
			}
		});
		
		
		AnimatorSet as = new AnimatorSet();
		as.play(oa);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.start();
		
	}
	
	/**
	 * 隐藏当前菜单列表外的其他菜单列表
	 * 
	 * @param position 当前菜单列表在其他菜单列表的位置
	 */
	public void hideAlpah(int position) {
		
		// Fades to 0 every child except the one at index position; a position outside
		// 0..childCount-1 fades all of them.
		for (int i = 0; i < childCount; i++) {
			
			if (i == position) {
				continue;
			}
			
			View childAt = getChildAt(i);
			toAnimAlpha(childAt, 1.0f, .0f);
		}
	}
	
	/**
	 * 显示当前菜单列表外的其他菜单列表
	 * 
	 * @param position 当前菜单列表在其他菜单列表的位置
	 */
	public void showAlpah(int position) {
		
		// Fades back to 1 every child except index position, which the matching hideAlpah call
		// left opaque.
		for (int i = 0; i < childCount; i++) {
			if (i == position) {
				continue;
			}
			
			View childAt = getChildAt(i);
			toAnimAlpha(childAt, .0f, 1.0f);
		}
		
	}
	
}
