/*
 * Extends GridView so that, while mode is 0, D-pad presses steer the selection around items whose
 * HistoryBean state is 3. onKeyDown hands each key to handleAction first and falls back to
 * GridView's own navigation only when handleAction declines it. Vertical moves that would land on
 * a state-3 item are redirected to a nearby item, and right moves onto one are swallowed.
 * isInTouchMode is also overridden so the unfocused grid reports touch mode.
 */
package com.hg.video.activity.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import com.hg.video.database.HistoryBean;

public class HistoryGridView extends GridView {

    /**
     * Key interception runs only while this is 0, the default; any other value leaves every key to
     * GridView.
     */
    private int mode = 0;

    public HistoryGridView(Context context) {
        super(context);
    }

    public HistoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Without focus the grid always claims touch mode, so framework code that checks touch mode
     * treats it as touch-driven; with focus the real state is returned.
     */
    @Override
    public boolean isInTouchMode() {
        if (hasFocus()) {
            return super.isInTouchMode();
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result consumes the key, so GridView's own selection move never runs for it.
        if (mode == 0 && handleAction(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Skips over items in state 3 when moving vertically, and blocks moving right onto one
    private boolean handleAction(int keyCode, KeyEvent event) {
        boolean result = false;
        HistoryBean historyBean = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The fixed offset of 4 is treated as one row; if a lookup throws, result stays
                // false and the key goes on to GridView as usual.
                try {
                    historyBean = (HistoryBean) getItemAtPosition(getSelectedItemPosition() + 4);
                    if (historyBean != null && historyBean.state == 3) {
                        // Example: selection 5 with item 9 in state 3 tries 8, then 7, then 6, and
                        // selects the first not in state 3; result is true even if none qualifies,
                        // so the key is swallowed and the selection stays.
                        for (int i = 1; i < 4; i++) {
                            historyBean = (HistoryBean) getItemAtPosition(getSelectedItemPosition() + 4 - i);
                            if (historyBean != null && historyBean.state != 3) {
                                setSelection(getSelectedItemPosition() + 4 - i);
                                break;
                            }
                        }
                        result = true;
                    }
                } catch (Exception e) {

                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                try {
                    historyBean = (HistoryBean) getItemAtPosition(getSelectedItemPosition() - 4);
                    if (historyBean != null && historyBean.state == 3) {
                        // Example: selection 9 with item 5 in state 3 tries 4, then 3, then 2,
                        // moving past the item above rather than onto it.
                        for (int i = 1; i < 4; i++) {
                            historyBean = (HistoryBean) getItemAtPosition(getSelectedItemPosition() - 4 - i);
                            if (historyBean != null && historyBean.state != 3) {
                                setSelection(getSelectedItemPosition() - 4 - i);
                                break;
                            }
                        }
                        result =  true;
                    }
                } catch (Exception e) {

                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
                    historyBean = (HistoryBean) getItemAtPosition(getSelectedItemPosition() + 1);
                    // Consuming the key here keeps the selection where it is instead of stepping
                    // right onto a state-3 item.
                    if (historyBean != null && historyBean.state == 3) {
                        result =  true;
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }

        return result;
    }
}
