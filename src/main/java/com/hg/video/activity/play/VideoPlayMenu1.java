/*
 * Builds a two-level playback menu for choosing among four picture modes, drawn twice: a 2D copy
 * that takes focus and clicks, and a 3D copy whose matching items mirror the 2D focus through
 * setPressed. onKeyDown sends keys to handleKeyEvent, which opens the second level from the second
 * first-level button or closes it again, fading the other first-level items through
 * VideoMenuLinearLayout. Clicking a mode button reports it through VideoMenuAction. set3DMode
 * records the current mode, shows its tick icons and scales both copies to half width. isVr
 * decides which of the second and third mode rows stays visible and receives focus.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.library.utils.InputManager;
import com.hg.video.R;

public class VideoPlayMenu1 extends FrameLayout implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Mode values passed to VideoMenuAction.mode3D and to set3DMode; each one selects which pair
     * of tick icons set3DMode shows.
     */
    public static final int MODE_2D = 0;
    public static final int MODE_3D = 1;
    public static final int MODE_UP_DOWN = 2;
    public static final int MODE_RIGHT_LEFT = 3;

    public static final int childHeight = 90;


    private TextView video_menu_3d_1_btn;

    private TextView video_menu_3d_2_btn;

    private TextView video_menu_3d_second_1_btn;

    private TextView video_menu_3d_second_2_btn;

    private TextView video_menu_3d_second_3_btn;

    private VideoMenuAction videoMenuAction;

    private Context context;

    /**
     * Internal codes for handleKeyEvent. onKeyDown maps Back and D-pad left to KEY_CODE_BACK, and
     * maps D-pad right or an enter key to KEY_CODE_ENTER.
     */
    private final int KEY_CODE_BACK = 0;
    private final int KEY_CODE_LEFT = 1;
    private final int KEY_CODE_RIGHT = 2;
    private final int KEY_CODE_ENTER = 3;

    private LinearLayout video_menu_layout_2d_ll;

    private LinearLayout video_menu_layout_3d_ll;

    private Button video_menu_2d_2_btn;

    private Button video_menu_2d_1_btn;

    private Button video_menu_2d_second_1_btn;

    private Button video_menu_2d_second_2_btn;

    private Button video_menu_2d_second_3_btn;

    private ImageView video_menu_2d_1_iv;

    private ImageView video_menu_3d_1_iv;

    private ImageView video_menu_2d_second_1_iv;

    private ImageView video_menu_2d_second_2_iv;

    private ImageView video_menu_2d_second_3_iv;

    private ImageView video_menu_3d_second_2_iv;

    private ImageView video_menu_3d_second_1_iv;

    private ImageView video_menu_3d_second_3_iv;

    /**
     * Last mode given to set3DMode; onClick compares against it so that re-selecting the current
     * mode sends nothing. It starts as MODE_3D, so clicking the first second-level button before
     * any set3DMode call does not notify videoMenuAction.
     */
    private int mode3d = 1;

    private TextView video_menu_title_tv;
    private TextView video_menu_title_tv_3d;

    public VideoPlayMenu1(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayMenu1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public VideoPlayMenu1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated into this frame first, since every field below is looked up in
        // it.
        inflate(getContext(), R.layout.video_menu_layout1, this);
        video_menu_layout_2d_ll = (LinearLayout) findViewById(R.id.video_menu_layout_2d_ll);
        // With the pivot at the top-left corner, the 0.5 scale in set3DMode shrinks each copy
        // toward its left edge rather than its centre.
        video_menu_layout_2d_ll.setPivotX(0);
        video_menu_layout_2d_ll.setPivotY(0);

        video_menu_layout_3d_ll = (LinearLayout) findViewById(R.id.video_menu_layout_3d_ll);
        video_menu_layout_3d_ll.setPivotX(0);
        video_menu_layout_3d_ll.setPivotY(0);


        video_menu_title_tv = (TextView) findViewById(R.id.video_menu_title_tv);
        video_menu_2d_1_btn = (Button) findViewById(R.id.video_menu_2d_1_btn);
        video_menu_2d_2_btn = (Button) findViewById(R.id.video_menu_2d_2_btn);

        video_menu_2d_second_1_btn = (Button) findViewById(R.id.video_menu_2d_second_1_btn);
        video_menu_2d_second_2_btn = (Button) findViewById(R.id.video_menu_2d_second_2_btn);
        video_menu_2d_second_3_btn = (Button) findViewById(R.id.video_menu_2d_second_3_btn);

        video_menu_title_tv_3d = (TextView) findViewById(R.id.video_menu_title_tv_3d);

        video_menu_3d_1_btn = (TextView) findViewById(R.id.video_menu_3d_1_btn);
        video_menu_3d_2_btn = (TextView) findViewById(R.id.video_menu_3d_2_btn);
        video_menu_3d_second_1_btn = (TextView) findViewById(R.id.video_menu_3d_second_1_btn);
        video_menu_3d_second_2_btn = (TextView) findViewById(R.id.video_menu_3d_second_2_btn);
        video_menu_3d_second_3_btn = (TextView) findViewById(R.id.video_menu_3d_second_3_btn);


        video_menu_layout_2d_first_level_videomenull = (VideoMenuLinearLayout) findViewById(R.id.video_menu_layout_2d_first_level_videomenull);
        video_menu_layout_3d_first_level_videomenull = (VideoMenuLinearLayout) findViewById(R.id.video_menu_layout_3d_first_level_videomenull);

        // Linking the 2D list to its 3D twin makes each key-driven scroll of the 2D list move the
        // 3D list by the same 90. This keeps both halves aligned, because only the 2D lists
        // receive focus.
        video_menu_layout_2d_first_level_videomenull.setRight_view(video_menu_layout_3d_first_level_videomenull);

        video_menu_layout_2d_second_level_videomenull = (VideoMenuLinearLayout) findViewById(R.id.video_menu_layout_2d_second_level_videomenull);
        video_menu_layout_3d_second_level_videomenull = (VideoMenuLinearLayout) findViewById(R.id.video_menu_layout_3d_second_level_videomenull);

        video_menu_layout_2d_second_level_videomenull.setRight_view(video_menu_layout_3d_second_level_videomenull);

        video_menu_2d_1_iv = (ImageView) findViewById(R.id.video_menu_2d_1_iv);
        video_menu_3d_1_iv = (ImageView) findViewById(R.id.video_menu_3d_1_iv);


        video_menu_2d_second_1_iv = (ImageView) findViewById(R.id.video_menu_2d_second_1_iv);
        video_menu_2d_second_2_iv = (ImageView) findViewById(R.id.video_menu_2d_second_2_iv);
        video_menu_2d_second_3_iv = (ImageView) findViewById(R.id.video_menu_2d_second_3_iv);

        video_menu_3d_second_1_iv = (ImageView) findViewById(R.id.video_menu_3d_second_1_iv);
        video_menu_3d_second_2_iv = (ImageView) findViewById(R.id.video_menu_3d_second_2_iv);
        video_menu_3d_second_3_iv = (ImageView) findViewById(R.id.video_menu_3d_second_3_iv);

        video_menu_2d_second_2_rl = (RelativeLayout) findViewById(R.id.video_menu_2d_second_2_rl);
        video_menu_2d_second_3_rl = (RelativeLayout) findViewById(R.id.video_menu_2d_second_3_rl);
        video_menu_3d_second_2_rl = (RelativeLayout) findViewById(R.id.video_menu_3d_second_2_rl);
        video_menu_3d_second_3_rl = (RelativeLayout) findViewById(R.id.video_menu_3d_second_3_rl);

        initListener();
    }

    private void initListener() {

        // Only the 2D buttons get listeners. The 3D TextViews are never focused; they follow the
        // 2D state through setPressed in onFocusChange and onResume.
        video_menu_2d_1_btn.setOnClickListener(this);
        video_menu_2d_2_btn.setOnClickListener(this);

        video_menu_2d_1_btn.setOnFocusChangeListener(this);
        video_menu_2d_2_btn.setOnFocusChangeListener(this);

        video_menu_2d_second_1_btn.setOnClickListener(this);
        video_menu_2d_second_2_btn.setOnClickListener(this);
        video_menu_2d_second_3_btn.setOnClickListener(this);

        video_menu_2d_second_1_btn.setOnFocusChangeListener(this);
        video_menu_2d_second_2_btn.setOnFocusChangeListener(this);
        video_menu_2d_second_3_btn.setOnFocusChangeListener(this);
    }

    /**
     * Hides both second-level lists. Their initLayout refreshes their child counts and returns any
     * scrolled or faded child to offset 0 and full opacity.
     */
    private void resetSecondLevel() {
        video_menu_layout_2d_second_level_videomenull.setVisibility(GONE);
        video_menu_layout_3d_second_level_videomenull.setVisibility(GONE);
        video_menu_layout_2d_second_level_videomenull.initLayout();
        video_menu_layout_3d_second_level_videomenull.initLayout();
    }


    /**
     * First-level and second-level lists for each copy; in each pair the 2D list drives its 3D
     * partner through setRight_view.
     */
    private VideoMenuLinearLayout video_menu_layout_2d_first_level_videomenull, video_menu_layout_3d_first_level_videomenull,
            video_menu_layout_2d_second_level_videomenull, video_menu_layout_3d_second_level_videomenull;

    private RelativeLayout video_menu_2d_second_3_rl;
    private RelativeLayout video_menu_2d_second_2_rl;
    private RelativeLayout video_menu_3d_second_2_rl;
    private RelativeLayout video_menu_3d_second_3_rl;

    /**
     * Set by isVr(). It chooses which second-level button gets focus when the submenu opens,
     * matching the row left visible there.
     */
    private boolean isVr = false;

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back and D-pad left try to close the second level, while D-pad right and any key
        // InputManager accepts as enter try to open it. When handleKeyEvent declines, false is
        // returned so the key falls through to the caller.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)&&handleKeyEvent(KEY_CODE_BACK)) {

            return true;

        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT||InputManager.handledEnterKeyEvent(keyCode))&&handleKeyEvent(KEY_CODE_ENTER)) {

            return true;

        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // mode3D is called only when the chosen mode differs from mode3d. mode3d itself only
        // changes through set3DMode, so until that runs a repeated click sends the same mode
        // again; videoMenuAction must be set before any click.
        switch (v.getId()) {
            case R.id.video_menu_2d_1_btn:
                if (mode3d != MODE_2D) {
                    videoMenuAction.mode3D(MODE_2D);
                }
                break;
            case R.id.video_menu_2d_2_btn:

                // Same steps as the enter path in handleKeyEvent: first-level items other than
                // index 1 fade out, both second-level lists appear, and focus goes to the row that
                // isVr left visible.
                video_menu_layout_2d_first_level_videomenull.hideAlpah(1);
                video_menu_layout_3d_first_level_videomenull.hideAlpah(1);

                video_menu_layout_2d_second_level_videomenull.setVisibility(VISIBLE);
                video_menu_layout_3d_second_level_videomenull.setVisibility(VISIBLE);

                if(isVr) {
                    video_menu_2d_second_2_btn.requestFocus();
                } else {
                    video_menu_2d_second_3_btn.requestFocus();
                }
                break;
            case R.id.video_menu_2d_second_1_btn:
                if (mode3d != MODE_3D) {
                    videoMenuAction.mode3D(MODE_3D);
                }
                break;
            case R.id.video_menu_2d_second_2_btn:
                if (mode3d != MODE_UP_DOWN) {
                    videoMenuAction.mode3D(MODE_UP_DOWN);
                }
                break;
            case R.id.video_menu_2d_second_3_btn:
                if (mode3d != MODE_RIGHT_LEFT) {
                    videoMenuAction.mode3D(MODE_RIGHT_LEFT);
                }
                break;

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each 2D focus change is copied to the 3D twin's pressed state so both halves highlight
        // the same item. The titles are set to the menu string for every item except the third
        // second-level button.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.video_menu_2d_1_btn:
                    video_menu_3d_1_btn.setPressed(true);
                    video_menu_title_tv.setText(R.string.menu);
                    video_menu_title_tv_3d.setText(R.string.menu);

                    break;
                case R.id.video_menu_2d_2_btn:
                    video_menu_3d_2_btn.setPressed(true);
                    video_menu_title_tv.setText(R.string.menu);
                    video_menu_title_tv_3d.setText(R.string.menu);

                    break;

                case R.id.video_menu_2d_second_1_btn:
                    video_menu_3d_second_1_btn.setPressed(true);
                    video_menu_title_tv.setText(R.string.menu);
                    video_menu_title_tv_3d.setText(R.string.menu);

                    break;

                case R.id.video_menu_2d_second_2_btn:
                    video_menu_3d_second_2_btn.setPressed(true);
                    video_menu_title_tv.setText(R.string.menu);
                    video_menu_title_tv_3d.setText(R.string.menu);

                    break;

                case R.id.video_menu_2d_second_3_btn:
                    video_menu_3d_second_3_btn.setPressed(true);

                    break;
            }

        } else {
            switch (v.getId()) {
                case R.id.video_menu_2d_1_btn:
                    video_menu_3d_1_btn.setPressed(false);

                    break;
                case R.id.video_menu_2d_2_btn:
                    video_menu_3d_2_btn.setPressed(false);

                    break;

                case R.id.video_menu_2d_second_1_btn:
                    video_menu_3d_second_1_btn.setPressed(false);

                    break;

                case R.id.video_menu_2d_second_2_btn:
                    video_menu_3d_second_2_btn.setPressed(false);

                    break;

                case R.id.video_menu_2d_second_3_btn:
                    video_menu_3d_second_3_btn.setPressed(false);

                    break;
            }
        }
    }

    /**
     * Must be set before a mode button is clicked, because onClick calls it directly.
     */
    public void setVideoMenuAction(VideoMenuAction videoMenuAction) {
        this.videoMenuAction = videoMenuAction;

    }

    /**
     * Hides all eight tick icons so that set3DMode can then show just the pair for the new mode.
     */
    private void reset3DModeIV() {
        video_menu_2d_1_iv.setVisibility(GONE);
        video_menu_3d_1_iv.setVisibility(GONE);

        video_menu_2d_second_1_iv.setVisibility(GONE);
        video_menu_2d_second_2_iv.setVisibility(GONE);
        video_menu_2d_second_3_iv.setVisibility(GONE);

        video_menu_3d_second_1_iv.setVisibility(GONE);
        video_menu_3d_second_2_iv.setVisibility(GONE);
        video_menu_3d_second_3_iv.setVisibility(GONE);
    }

    /**
     * Stores type as the current mode. With is3D, both copies are shown at half width from their
     * left edges; otherwise the 2D copy returns to full width and the 3D copy is hidden, with its
     * scale left unchanged. A type outside 0..3 leaves every tick hidden, while type 2, for
     * example, shows only the ticks on the second second-level row.
     */
    public void set3DMode(boolean is3D, int type) {
        mode3d = type;
        if (is3D) {
            video_menu_layout_3d_ll.setVisibility(VISIBLE);
            video_menu_layout_2d_ll.setScaleX(0.5f);
            video_menu_layout_3d_ll.setScaleX(0.5f);
        } else {
            video_menu_layout_2d_ll.setScaleX(1f);
            video_menu_layout_3d_ll.setVisibility(GONE);
        }

        reset3DModeIV();

        switch (type) {
            case MODE_2D:
                video_menu_2d_1_iv.setVisibility(VISIBLE);
                video_menu_3d_1_iv.setVisibility(VISIBLE);
                break;
            case MODE_3D:
                video_menu_2d_second_1_iv.setVisibility(VISIBLE);
                video_menu_3d_second_1_iv.setVisibility(VISIBLE);
                break;
            case MODE_UP_DOWN:
                video_menu_2d_second_2_iv.setVisibility(VISIBLE);
                video_menu_3d_second_2_iv.setVisibility(VISIBLE);
                break;
            case MODE_RIGHT_LEFT:
                video_menu_2d_second_3_iv.setVisibility(VISIBLE);
                video_menu_3d_second_3_iv.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Call when the menu opens. It closes the submenu, makes the second first-level button
     * focusable and focuses it, then resets the first-level lists, which also refreshes their
     * child counts so their key handling works.
     */
    public void initLayout() {
        resetSecondLevel();

        video_menu_2d_2_btn.setFocusable(true);
        video_menu_2d_2_btn.setFocusableInTouchMode(true);
        video_menu_2d_2_btn.requestFocus();

        video_menu_layout_2d_first_level_videomenull.initLayout();
        video_menu_layout_3d_first_level_videomenull.initLayout();
    }

    /**
     * Callback for a chosen mode; onClick ignores its boolean result.
     */
    public interface VideoMenuAction {
        boolean mode3D(int mode);
    }

    /**
     * Re-applies the 3D highlight from whichever 2D button currently holds focus.
     */
    public void onResume() {
        if (video_menu_2d_1_btn.hasFocus()) {
            video_menu_3d_1_btn.setPressed(true);
        }
        if (video_menu_2d_2_btn.hasFocus()) {
            video_menu_3d_2_btn.setPressed(true);
        }

        if (video_menu_2d_second_1_btn.hasFocus()) {
            video_menu_3d_second_1_btn.setPressed(true);
        }

        if (video_menu_2d_second_2_btn.hasFocus()) {
            video_menu_3d_second_2_btn.setPressed(true);
        }

        if (video_menu_2d_second_3_btn.hasFocus()) {
            video_menu_3d_second_3_btn.setPressed(true);
        }
    }

    /**
     * Returns true when the key changed the menu. Back only acts while a second-level button has
     * focus, and enter only acts on the second first-level button; any other case returns false.
     */
    private boolean handleKeyEvent(int keycode) {
        boolean result = true;
        switch (keycode) {
            case KEY_CODE_BACK:
            case KEY_CODE_LEFT:
                if (video_menu_2d_second_1_btn.hasFocus() || video_menu_2d_second_2_btn.hasFocus() || video_menu_2d_second_3_btn.hasFocus()) {

                    resetSecondLevel();
                    // The fade back to alpha 1 is animated, and until every child reaches 1,
                    // VideoMenuLinearLayout consumes up and down keys.
                    video_menu_layout_2d_first_level_videomenull.showAlpah(1);
                    video_menu_layout_3d_first_level_videomenull.showAlpah(1);

                    video_menu_2d_2_btn.requestFocus();


                } else {


                    result = false;
                }
                break;
            case KEY_CODE_RIGHT:
            case KEY_CODE_ENTER:
                if (video_menu_2d_2_btn.hasFocus()) {

                    video_menu_layout_2d_first_level_videomenull.hideAlpah(1);
                    video_menu_layout_3d_first_level_videomenull.hideAlpah(1);

                    video_menu_layout_2d_second_level_videomenull.setVisibility(VISIBLE);
                    video_menu_layout_3d_second_level_videomenull.setVisibility(VISIBLE);

                    if (isVr) {
                        video_menu_2d_second_2_btn.requestFocus();
                    } else {
                        video_menu_2d_second_3_btn.requestFocus();
                    }

                } else {
                    result = false;
                }


                break;
        }
        return result;
    }


    /**
     * VR hides the third mode row in both copies and non-VR hides the second, matching the row
     * that handleKeyEvent and onClick focus. A later call with the other value hides its row as
     * well and does not restore the first.
     */
    public void isVr(boolean isVr) {
        if (isVr) {
            video_menu_2d_second_3_rl.setVisibility(GONE);
            video_menu_3d_second_3_rl.setVisibility(GONE);
            this.isVr = true;
        } else {
            video_menu_2d_second_2_rl.setVisibility(GONE);
            video_menu_3d_second_2_rl.setVisibility(GONE);
            this.isVr = false;
        }
    }
}
