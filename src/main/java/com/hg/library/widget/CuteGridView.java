/*
 * Horizontally scrolling two-row grid driven by the D-pad. Item views from a CuteBaseAdapter go
 * into a FrameLayout in column-major order: item i lands in column i/2, row i%2, and is tagged
 * with its position. The constructor swaps the HorizontalScrollView's internal scroller for a
 * HiScroller through reflection, so interpolator, duration and scroll-enable settings go to it.
 * DPAD left/right move focus two positions at a time and scroll the strip when the focused item
 * crosses a screen threshold. Enter, menu, click and focus events are reported with the tagged
 * position.
 */
package com.hg.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.hg.highglass_library.R;
import com.hg.library.utils.InputManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CuteGridView extends HorizontalScrollView implements Member {

    private static final String TAG = "CuteGridView";

    private Context mContext;

    /**
     * 滚动偏移量
     */
    private int dx = 0;

    private HiScroller hiScroller;

    public FrameLayout parentLayout;

    /**
     * Pixel gap around the grid, used by the item margins and by both scroll thresholds.
     */
    private int margin = 90;

    /**
     * Each view's index in this list equals the adapter position stored in its tag, which
     * finderFocus relies on.
     */
    private List<View> viewList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener;

    private OnItemMenuClickListener onItemMenuClickListener;

    private OnItemBackClickListener onItemBackClickListener;

    private AdapterView.OnItemSelectedListener onSelectedItemListener;
    /**
     * Item的宽度
     */
    private int itemW;

    /**
     * Consulted before the default move; a method returning true skips it.
     */
    private OnDispatchKeyListener keyListener;

    /**
     * When false, dispatchKeyEvent consumes DPAD keys without moving focus or scrolling.
     */
    private boolean isFocusAllowedMove = true;

    /**
     * When false, DPAD presses bypass the custom handlers in executeKeyEvent and get the
     * framework's handling.
     */
    private boolean allowedRequestFocus = true;

    /**
     * Instantiates a new Cute grid view.
     *
     * @param context the context
     * @param attrs   the attrs
     * @throws NoSuchFieldException   the no such field exception
     * @throws IllegalAccessException the illegal access exception
     */
    public CuteGridView(Context context, AttributeSet attrs) throws NoSuchFieldException, IllegalAccessException {
        super(context, attrs);
        // parentLayout must exist before setAdapter, since all items are added to it.
        initView(context);
        initScroller(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        this.setHorizontalScrollBarEnabled(false);
        // The screen width is read once here and is not updated afterwards; both scroll thresholds
        // use it.
        displayWidth = defaultDisplay.getWidth();

    }

    /**
     * 利用反射初始化Scroller
     *
     * @param context the context
     * @throws NoSuchFieldException   NoSuchFieldException
     * @throws IllegalAccessException IllegalAccessException
     */
    private void initScroller(Context context) throws NoSuchFieldException, IllegalAccessException {
        // The private field is looked up on the direct superclass of the runtime class, which for
        // a CuteGridView instance is HorizontalScrollView. A missing field or denied access
        // surfaces as the constructor's checked exceptions.
        Field declaredField = this.getClass().getSuperclass().getDeclaredField("mScroller");
        declaredField.setAccessible(true);
        hiScroller = new HiScroller(context);
        declaredField.set(this, hiScroller);
        hiScroller.setMember(this);

    }

    /**
     * 添加ContentView
     * New一个FrameLayout和LayoutParams并addView
     *
     * @param context the context
     */
    private void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        parentLayout = new FrameLayout(context);
        parentLayout.setLayoutParams(layoutParams);
        addView(parentLayout);

        mContext = context;
    }

    /**
     * Set adapter.
     *
     * @param adapter adapter
     */
    public void setAdapter(CuteBaseAdapter adapter) {
        // parentLayout is added in the constructor, so this count is at least 1 and old items are
        // removed on every call. viewList is emptied so its indices stay aligned with positions.
        if (this.getChildCount() > 0) {
            parentLayout.removeAllViews();
        }
        if (viewList.size() > 0) {
            viewList.clear();
        }
        itemW = adapter.getItemWidth();
        for (int i = 0; i < adapter.getCount(); i++) {
            fromAdapterAddView(i, adapter);
        }
    }

    /**
     * From adapter add view.
     *
     * @param i       the index
     * @param adapter the adapter
     */
    public void fromAdapterAddView(int i, CuteBaseAdapter adapter) {
        View view = adapter.getView(null, i, adapter.getItem(i));
        LayoutParams layoutParams = new LayoutParams(adapter.getItemWidth(),
                adapter.getItemHeight());
        // With itemW 200 and margin 90, item 5 goes to column 2, giving a leftMargin of 2*200+90 =
        // 490. Being odd, it sits in the lower row, with a topMargin of 90 plus the item height.
        layoutParams.leftMargin = ((i / 2) * adapter.getItemWidth()) + margin;
        layoutParams.topMargin = (i % 2) == 1 ? margin + adapter
                .getItemHeight() : margin;
        layoutParams.bottomMargin = (i % 2) == 1 ? margin : 0;
        // The last two items get a right margin, so the scroll range ends with the same gap it
        // starts with.
        if (i == adapter.getCount() - 1 || i == adapter.getCount() - 2) {
            layoutParams.rightMargin = margin;
        }
        view.setLayoutParams(layoutParams);
        view.setTag(R.id.cute_grid_item, i);
        viewList.add(view);
        view.setOnKeyListener(onKeyListener);
        view.setOnClickListener(onClickListener);
        // The grid's focus listener is installed only if the adapter set none. Views that bring
        // their own never reach onSelectedItemListener.
        if (view.getOnFocusChangeListener() == null) {
            view.setOnFocusChangeListener(focusChangeListener);
        }
        parentLayout.addView(view);
    }

    /**
     * 获取ViewList
     * View的集合
     *
     * @return viewList list
     */
    public List<View> getViewList() {
        return viewList;
    }

    /**
     * 滚动方法
     *
     * @param dx dX
     */
    public void scrollX(final int dx) {
        // Absolute position: replaces the current scroll instead of adding to it.
        scrollTo(dx, 0);
    }


    /**
     * 由position获取itemView
     *
     * @param position position
     * @return child view
     */
    public View getChildView(int position) {
        // Items are added in adapter order, so the child index matches the position.
        return parentLayout.getChildAt(position);
    }


    /**
     * 设置滚动的加速器
     *
     * @param interpolator interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        hiScroller.setInterpolator(interpolator);
    }

    /**
     * 设置滚动时长
     *
     * @param scrollDuration scrollDuration
     */
    public void setScrollDuration(int scrollDuration) {
        hiScroller.setScrollDuration(scrollDuration);
    }

    /**
     * 设置item的焦点是否允许获取
     *
     * @param b b
     */
    public void setAllowedRequestFocus(boolean b) {
        allowedRequestFocus = b;
    }

    /**
     * Is allowed request focus boolean.
     *
     * @return the boolean
     */
    public boolean isAllowedRequestFocus() {
        return allowedRequestFocus;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Enter and menu go through normal dispatch, so the focused item's onKeyListener sees
        // them. Back notifies its listener and then dispatches normally. Other keys, DPAD
        // included, skip the children and go straight to executeKeyEvent.
        if (InputManager.handledEnterKeyEvent(event.getKeyCode())) {
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (onItemBackClickListener != null) {
                onItemBackClickListener.onItemBackClick();
            }
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isFocusAllowedMove()) {
                    return executeKeyEvent(event);
                } else {
                    return true;
                }
            } else {
                return executeKeyEvent(event);
            }
        }

    }

    /**
     * Only DPAD presses with allowedRequestFocus set use the custom handlers. Everything else,
     * including DPAD releases, falls back to HorizontalScrollView.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && allowedRequestFocus) {
            handled = executeKeyLeft(event);

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && allowedRequestFocus) {
            handled = executeKeyRight(event);

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && allowedRequestFocus) {
            handled = executeKeyUp(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && allowedRequestFocus) {
            handled = executeKeyDown(event);
        } else {
            handled = super.executeKeyEvent(event);
        }
        return handled;
    }

    public boolean executeKeyLeft(KeyEvent event) {
        // Acts only when the focused view is a grid item, but the event is consumed in every case.
        View next = findFocus();
        if (next != null && next.getTag(R.id.cute_grid_item) != null) {
            if (next != null) {
                int[] location = new int[2];
                next.getLocationOnScreen(location);
                int left = location[0];
                //当前View的x坐标小于滚动临界值时 执行滚动
                int scrollLeft = (int) ((displayWidth / 2) + ((float) itemW * 0.5f)) - margin / 2;
                if (left < scrollLeft) {
                    smoothScrollBy(left - scrollLeft, 0);
                }
            }
            // The listener may consume the press; otherwise focus moves within the grid.
            if (keyListener == null || !keyListener.onKeyLeft()) {
                finderFocus(next, event.getKeyCode());
            }
        }
        return true;
    }

    public boolean executeKeyRight(KeyEvent event) {
        View next = findFocus();
        if (next != null && next.getTag(R.id.cute_grid_item) != null) {
            if (next != null) {
                int[] location = new int[2];
                next.getLocationOnScreen(location);
                int left = location[0];
                //当前View的x坐标大于滚动临界值且位于屏幕左半边时 执行滚动
                int scrollRight = (int) ((displayWidth / 2) - ((float) itemW * 1.5f)) - margin / 2;
                if (left > scrollRight && left < displayWidth / 2) {
                    smoothScrollBy(left - scrollRight, 0);
                }
            }
            if (keyListener == null || !keyListener.onKeyRight()) {
                finderFocus(next, event.getKeyCode());
            }
        }
        return true;
    }

    /**
     * position-2 is the same row one column left and position+2 the same row one column right. At
     * the edges focus stays put and no sound plays.
     */
    private void finderFocus(View current, int keyCode) {
        int position = (int) current.getTag(R.id.cute_grid_item);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (position - 2 >= 0) {
                viewList.get(position - 2).requestFocus();
                playSoundEffect(SoundEffectConstants.CLICK);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (position + 2 <= viewList.size() - 1) {
                viewList.get(position + 2).requestFocus();
                playSoundEffect(SoundEffectConstants.CLICK);
            } else if (position + 1 <= viewList.size() - 1 && viewList.size() % 2 == 1) {
                viewList.get(position + 1).requestFocus();
                playSoundEffect(SoundEffectConstants.CLICK);
            }
        }
    }

    /**
     * The listener goes first; otherwise the framework's arrow handling runs. executeKeyDown
     * mirrors this.
     */
    public boolean executeKeyUp(KeyEvent event) {
        if (keyListener != null && keyListener.onKeyUp()) {
            return true;
        }
        return super.executeKeyEvent(event);
    }

    public boolean executeKeyDown(KeyEvent event) {
        if (keyListener != null && keyListener.onKeyDown()) {
            return true;
        }
        return super.executeKeyEvent(event);
    }


    /**
     * Sets scroll offset.
     *
     * @param dx dx
     */
    public void setScrollOffset(int dx) {
        this.dx = dx;
    }

    /**
     * Gets scroll offset.
     *
     * @return the scroll offset
     */
    public int getScrollOffset() {
        return this.dx;
    }

    /**
     * Returns the duration unchanged.
     */
    @Override
    public int scrollDuration(int duration) {
        return duration;
    }

    /**
     * Pushes the target further in the direction of travel, using the offset from setScrollOffset.
     * With offset 20 and X 100, dx 300 gives 320 and dx 50 gives 30; equal values subtract.
     */
    @Override
    public int scrollX(int X, int dx) {

        return dx > X ? dx + getScrollOffset() : dx - getScrollOffset();
    }

    /**
     * View焦点的移动
     *
     * @return boolean is focus allowed move
     */
    public boolean isFocusAllowedMove() {
        return isFocusAllowedMove;
    }

    /**
     * Sets focus allowed move.
     *
     * @param b the b
     */
    public void setFocusAllowedMove(boolean b) {
        isFocusAllowedMove = b;
    }

    /**
     * View的按键事件
     */
    private View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
        // Reached only for keys that dispatchKeyEvent passes to children. Enter on release clicks,
        // reports the item click and consumes the event. Menu on press clicks and notifies the
        // menu listener but returns false, so the event continues.
        boolean handled = false;
        if (InputManager.handledEnterKeyEvent(keyCode)
                && event.getAction() == KeyEvent.ACTION_UP) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, v, (int) v.getTag(R.id.cute_grid_item), -1);
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener.onItemMenuClick(v, (int) v.getTag(R.id.cute_grid_item));
            }
        }
        return handled;
    };


    /**
     * View的点击监听
     */
    private View.OnClickListener onClickListener = view -> {
        // Touch or programmatic clicks report the item click without the click sound used for
        // enter.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, (int) view.getTag(R.id.cute_grid_item), -1);
        }
    };

    /**
     * Item的单项点击事件监听器</p>
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Item菜单键点击事件监听器</p>
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }

    /**
     * Item返回事件监听器</p>
     */
    public void setOnItemBackClickListener(OnItemBackClickListener onItemBackClickListener) {
        this.onItemBackClickListener = onItemBackClickListener;
    }

    /**
     * 注册item焦点监听
     */
    public void setOnSelectedItemListener(AdapterView.OnItemSelectedListener onSelectedItemListener) {
        this.onSelectedItemListener = onSelectedItemListener;
    }

    /**
     * 点击菜单键点击事件監听
     */
    public interface OnItemMenuClickListener {
        void onItemMenuClick(View view, int position);
    }

    /**
     * 點擊返回事件監听
     */
    public interface OnItemBackClickListener {
        void onItemBackClick();
    }

    /**
     * Focus监听
     */
    private View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
        // Reports selection only when an item gains focus; losing focus is ignored.
        if (onSelectedItemListener != null && hasFocus) {
            onSelectedItemListener.onItemSelected(null, view, (int) view.getTag(R.id.cute_grid_item), -1);
        }
    };

    /**
     * 设置滚动是否可用</p>
     */
    public void setScrollEnable(boolean scrollEnable) {
        hiScroller.setScrollEnable(scrollEnable);

    }

    /**
     * Set once in the constructor from the default display.
     */
    int displayWidth;

    public void setOnDispatchKeyListener(OnDispatchKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Covariantly overrides View.getRootView, so any caller of getRootView on this view gets the
     * item container, not the window's root view.
     */
    @Override
    public ViewGroup getRootView() {
        return parentLayout;
    }

    /**
     * Each method returns true to take over that direction. For left/right the strip has already
     * scrolled before the listener is asked, while for up/down the framework handling is skipped.
     */
    public interface OnDispatchKeyListener {
        boolean onKeyLeft();

        boolean onKeyRight();

        boolean onKeyUp();

        boolean onKeyDown();
    }

}
