/*
 * Abstract RelativeLayout base for a looping gallery that holds displayCount + 1 CuteView children
 * and links them into a ring through left and right neighbours. Children are built either by
 * displayCount(), from getInstanceView, or by setAdapter, from the CuteAdapter, which also binds
 * item data. Child key events go through one shared listener: left and right presses hand the move
 * to the subclass's onKeyLeft and onKeyRight, and Enter reports a click at getSelectedPosition.
 * The allowRequestFocued flag shuts out further left and right presses for 500 ms after each
 * accepted one.
 */
package com.hg.library.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.hg.library.utils.InputManager;

public abstract class CuteGallery extends RelativeLayout {

	/**
	 * Shared gate for left and right key handling: timer clears it and re-sets it later, and
	 * setAllowedScroll and setAllowRequestFocued both write it.
	 */
	private boolean allowRequestFocued = true;

	/**
	 * 当前显示View的数目
	 */
	protected int displayCount = 7;

	protected CuteAdapter adapter;

	/**
	 * Filled by the overridable getLoopLinkList during field initialization, so a subclass
	 * override runs before that subclass's own fields are initialized.
	 */
	protected LoopLinkList<Object> cacheList = getLoopLinkList();

	protected Context mContext;

	protected Resources mResources;

	protected CuteView tempCuteView;

	//动画通知标识
	public int ANIM_FLAG;

	protected AdapterView.OnItemClickListener onItemClickListener;
	protected AdapterView.OnItemSelectedListener onSelectItemListener;

	DataCuteObserver dataCuteObserver;

	protected OnkeyListener onKeyEventListener;

	protected OnScrollChangeListener onScrollChangeListener;

	public Animator.AnimatorListener animatorListener;

	public CuteGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = mContext.getResources();
	}

	public CuteGallery(Context context) {
		super(context);
	}

	/**
	 * 按可见数目重新创建并显示子View，子View由{@link #getInstanceView}提供
	 */
	public void displayCount() {
		initView();
	}

	/**
	 * Builds one more child than getDisplayCount(). With the default of 7, it builds eight
	 * children, indices 0 to 7.
	 */
	private void initView() {
		if (getChildCount() > 0) {
			this.removeAllViews();
		}

		initLoaclPosition();

		// Every child gets the same key and click listeners, so events from any child reach the
		// gallery's shared handlers.
		for (int i = 0; i < getDisplayCount() + 1; i++) {
			View view = getInstanceView();
			if (getILayoutParams() == null) {
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setLayoutParams(layoutParams);
			} else {
				view.setLayoutParams(getILayoutParams());
			}
			view.setOnKeyListener(onKeyListener);
			view.setOnClickListener(onClickListener);
			addView(view);
		}

		for (int i = 0; i < getDisplayCount() + 1; i++) {
			View view = getChildAt(i);
			// Type checking happens only after every view has been added. A wrong type therefore
			// throws with the children already attached.
			if (!(view instanceof CuteView)) {
				throw new IllegalArgumentException(view.getClass().getName() + "不是CuteView的实例");
			}
			CuteView cuteView = (CuteView) view;
			// Closes the ring. With 8 children, child 0's left neighbour is child 7, and child 7's
			// right neighbour is child 0.
			if (i == 0) {
				cuteView.setLeftView((CuteView) getChildAt(getDisplayCount()));
				cuteView.setRightView((CuteView) getChildAt(i + 1));
			} else if (i == getDisplayCount()) {
				cuteView.setLeftView((CuteView) getChildAt(i - 1));
				cuteView.setRightView((CuteView) getChildAt(0));
			} else {
				cuteView.setLeftView((CuteView) getChildAt(i - 1));
				cuteView.setRightView((CuteView) getChildAt(i + 1));
			}
		}
	}

	private OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Left and right presses act only on ACTION_DOWN while the gate is open. The outside
			// listener is told first, then timer locks the gate, then the subclass moves the
			// views.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
					&& allowRequestFocued) {
				if (onKeyEventListener != null) {
					onKeyEventListener.onKeyLeft(v);
				}
				timer();
				onKeyLeft((CuteView) v);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					&& event.getAction() == KeyEvent.ACTION_DOWN && allowRequestFocued) {
				if (onKeyEventListener != null) {
					onKeyEventListener.onKeyRight(v);
				}
				timer();
				onKeyRight((CuteView) v);
			} else if (InputManager.handledEnterKeyEvent(keyCode) && event.getAction() == KeyEvent.ACTION_UP) {
				onItemClick(v, getSelectedPosition());
				playSoundEffect(SoundEffectConstants.CLICK);
			}
			// Volume keys are passed on. Every other key, including ones not handled above, is
			// consumed by returning true.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return false;
			}
			return true;
		}
	};

	/**
	 * When called with the gate open, it closes the gate and raises onScrollStart. A Runnable
	 * posted 500 ms later reopens the gate and raises onScrollEnd. When the gate is already
	 * closed, nothing happens.
	 */
	private void timer() {
		if (getAllowRequestFocued()) {
			setAllowRequestFocued(false);
			if(onScrollChangeListener != null){
				onScrollChangeListener.onScrollStart(this);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setAllowRequestFocued(true);
					if(onScrollChangeListener != null){
						onScrollChangeListener.onScrollEnd(CuteGallery.this);
					}
				}
			}, 500);
		}
	}

	/**
	 * Created in a field initializer, so the Handler is bound to the looper of the thread that
	 * constructs the gallery.
	 */
	Handler handler = new Handler();

	/**
	 * Passes a null parent and an id of -1, because there is no AdapterView behind these
	 * callbacks.
	 */
	protected void onItemSelect(final View v, final int postion) {
		if(onSelectItemListener != null){
			onSelectItemListener.onItemSelected(null, v, postion, -1);
		}
	}

	protected void onItemClick(final View v, final int postion) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(null, v, postion, -1);
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			onItemClick(view, getSelectedPosition());
		}
	};

	public abstract View getInstanceView();

	/**
	 * Existing children and the cache are dropped before anything else, so passing null leaves the
	 * gallery empty with no observer registered.
	 */
	public void setAdapter(CuteAdapter adapter) {
		this.adapter = adapter;

		if (getChildCount() > 0) {
			removeAllViews();
			cacheList.clear();
		}

		if (adapter != null && dataCuteObserver != null) {
			adapter.unregisterCuteObserver(dataCuteObserver);
		}

		if (adapter == null) {
			return;
		}

		dataCuteObserver = new DataCuteObserver();
		adapter.registerCuteObserver(dataCuteObserver);

		initLoaclPosition();

		for (int i = 0; i < getDisplayCount() + 1; i++) {
			// Each view is created with a null view to reuse, and a non-CuteView result throws.
			View view = adapter.onCreateView(i, null);
			if (!(view instanceof CuteView)) {
				throw new IllegalArgumentException(view.getClass().getName() + "不是"
						+ CuteView.class.getName() + "的实例");
			}
			if (getILayoutParams() == null) {
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setLayoutParams(layoutParams);
			} else {
				view.setLayoutParams(getILayoutParams());
			}
			view.setOnKeyListener(onKeyListener);
			view.setOnClickListener(onClickListener);
			addView(view);

			// Only the displayCount visible slots are bound, and only while items remain. With 7
			// slots and 3 items, indices 0 to 2 are bound, and indices 3 to 6 and the spare child
			// 7 stay unbound.
			if (i != getDisplayCount() && i < adapter.getItemCount()) {
				adapter.onHolderView(view, i, adapter.getItemData(i));
			}

		}

		for (int i = 0; i < getDisplayCount() + 1; i++) {
			View view = getChildAt(i);
			CuteView cuteView = (CuteView) view;
			if (i == 0) {
				cuteView.setLeftView((CuteView) getChildAt(getDisplayCount()));
				cuteView.setRightView((CuteView) getChildAt(i + 1));
			} else if (i == getDisplayCount()) {
				cuteView.setLeftView((CuteView) getChildAt(i - 1));
				cuteView.setRightView((CuteView) getChildAt(0));
			} else {
				cuteView.setLeftView((CuteView) getChildAt(i - 1));
				cuteView.setRightView((CuteView) getChildAt(i + 1));
			}
		}

	}

	public CuteAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Hook that the registered DataCuteObserver calls when the adapter reports a change. It does
	 * nothing here, so a subclass must override it to react.
	 */
	protected void onChanged() {

	}

	class DataCuteObserver implements CuteObserver {

		@Override
		public void onChanged() {
			CuteGallery.this.onChanged();
		}

	}

	public abstract int getSelectedPosition();

	public abstract LayoutParams getILayoutParams();

	public abstract View getSelectedView();

	public abstract void initLoaclPosition();

	/**
	 * Factory for cacheList that a subclass can override to supply its own list.
	 */
	protected <T> LoopLinkList<T> getLoopLinkList() {
		return new LoopLinkList<T>();
	}

	protected void setAllowRequestFocued(boolean b) {
		allowRequestFocued = b;
	}

	/**
	 * Writes the same flag as setAllowRequestFocued. Setting it to false blocks left and right
	 * moves until something sets it back to true.
	 */
	public void setAllowedScroll(boolean b) {
		allowRequestFocued = b;
	}

	public boolean getAllowedScroll() {
		return allowRequestFocued;
	}

	protected boolean getAllowRequestFocued() {
		return allowRequestFocued;
	}

	public abstract void onKeyLeft(CuteView view);

	public abstract void onKeyRight(CuteView view);

	protected int getDisplayCount() {
		return displayCount;
	}

	protected void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnSelectItemListener(AdapterView.OnItemSelectedListener onSelectItemListener) {
		this.onSelectItemListener = onSelectItemListener;
	}

	public void setOnKeyEventListener(OnkeyListener onKeyListener) {
		onKeyEventListener = onKeyListener;
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}

	/**
	 * Adds the counting listener only while ANIM_FLAG is 0, that is, when no tracked animation is
	 * marked as running. Animators registered at other times get no listener and do not reach
	 * animatorListener.
	 */
	protected void registerAnimListener(Animator animatorSet) {
		if (ANIM_FLAG == 0) {
			animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					ANIM_FLAG++;
					if (animatorListener != null) {
						animatorListener.onAnimationStart(animation);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					if (animatorListener != null) {
						animatorListener.onAnimationRepeat(animation);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ANIM_FLAG--;
					if (animatorListener != null) {
						animatorListener.onAnimationEnd(animation);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					if (animatorListener != null) {
						animatorListener.onAnimationCancel(animation);
					}
				}
			});
		}
	}

	/**
	 * 键盘事件监听器
	 * 
	 */
	public interface OnkeyListener {
		void onKeyLeft(View view);

		void onKeyRight(View view);
	}

	public interface OnScrollChangeListener {
		void onScrollStart(CuteGallery cuteGallery);

		void onScrollEnd(CuteGallery cuteGallery);
	}

}
