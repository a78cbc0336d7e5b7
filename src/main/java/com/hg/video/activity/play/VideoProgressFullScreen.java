/*
 * Draws a full-screen playback progress bar, either one 2D bar or a left/right pair for
 * side-by-side 3D, all on a 0 to 1000 scale. show() picks the layout from is3DFormat and starts a
 * self-repeating handler message. Each message reads position and duration from the attached
 * VideoPlayActivity and pushes the same value to all three bars. hide() and initProgress() stop
 * that loop by removing pending messages, and setIs3DFormat switches layouts at once only while
 * showing.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hg.video.R;

public class VideoProgressFullScreen extends FrameLayout {

    private Context context;
    public VideoProgressFullScreen(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VideoProgressFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VideoProgressFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();

    }

    private View progressView;
    private RelativeLayout rl_2d;
    private LinearLayout ll_3d;
    private ProgressBar progress;
    private ProgressBar progress_3d_left;
    private ProgressBar progress_3d_right;

    private boolean is3DFormat = false;
    private boolean isShowing = false;


    /**
     * Inflates the layout into this view and sets each bar's maximum to 1000, so progress values
     * are thousandths of the duration.
     */
    private void init() {
        progressView = inflate(getContext(), R.layout.video_full_screen_progress, this);
        rl_2d = progressView.findViewById(R.id.video_full_screen_progress_2d);
        ll_3d = progressView.findViewById(R.id.video_full_screen_progress_3d);
        this.progress = progressView.findViewById(R.id.mediacontroller_progress_full_screen);
        progress_3d_left = progressView.findViewById(R.id.mediacontroller_progress_full_screen_3d_left);
        progress_3d_right = progressView.findViewById(R.id.mediacontroller_progress_full_screen_3d_right);
        this.progress.setMax(1000);
        progress_3d_left.setMax(1000);
        progress_3d_right.setMax(1000);
    }

    private VideoPlayActivity mActivity;

    public void setmActivity(VideoPlayActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * While hidden, only the flag is stored and the next show() applies it.
     */
    public void setIs3DFormat(boolean is3DFormat) {
        this.is3DFormat = is3DFormat;
        if (isShowing) {
            if (is3DFormat) {
                rl_2d.setVisibility(GONE);
                ll_3d.setVisibility(VISIBLE);
            } else {
                rl_2d.setVisibility(VISIBLE);
                ll_3d.setVisibility(GONE);
            }
        }
    }

    public void show() {
        if (is3DFormat) {
            rl_2d.setVisibility(GONE);
            ll_3d.setVisibility(VISIBLE);
        } else {
            rl_2d.setVisibility(VISIBLE);
            ll_3d.setVisibility(GONE);
        }
        isShowing = true;
        // Removing any pending message first keeps a second show() from starting a second update
        // loop.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public void hide() {
        rl_2d.setVisibility(GONE);
        ll_3d.setVisibility(GONE);
        // Without this the handler would keep rescheduling itself after the view is hidden.
        mHandler.removeMessages(SHOW_PROGRESS);
        isShowing = false;
    }

    private static final int SHOW_PROGRESS = 0;
    /**
     * Created with no Looper argument, so messages run on the looper of the thread that builds the
     * view; each SHOW_PROGRESS refreshes the bars and posts the next one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_PROGRESS:
                    int pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    if (mActivity != null && mActivity.isPlaying()) {
                        // align the next update with the next full second, at least 500 ms away
                        int procDelay = 1000 - pos % 1000;
                        // For pos 12300 the delay is 700 ms; for pos 12700 it would be 300 and is
                        // raised to 500.
                        if (procDelay < 500) {
                            procDelay = 500;
                        }
                        sendMessageDelayed(msg, procDelay);
                    } else {
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Returns the raw position in ms, which the handler uses for timing; with no activity it
     * returns 0, and with a non-positive duration the bars are left unchanged.
     */
    private int setProgress() {
        if (mActivity == null)
            return 0;
        int position = mActivity.getCurrentPosition();
        int duration = mActivity.getDuration();
        if (progress != null) {
            if (duration > 0) {
                // Multiplying as long avoids int overflow, since at position 3,000,000 ms the
                // product 3e9 exceeds int range; position 45000 of duration 180000 gives 250.
                long pos = 1000L * position / duration;
                progress.setProgress((int) pos);
                progress_3d_left.setProgress((int) pos);
                progress_3d_right.setProgress((int) pos);
            }
        }
        return position;
    }

    /**
     * Resets all bars to zero and stops the update loop without changing visibility.
     */
    public void initProgress() {
        progress.setProgress(0);
        progress_3d_left.setProgress(0);
        progress_3d_right.setProgress(0);
        mHandler.removeMessages(SHOW_PROGRESS);
    }
}
