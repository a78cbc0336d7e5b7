package com.quarotix.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarotix.MediaUtil;

/**
 * 2D (and left-right 3D) video: the player draws straight into this SurfaceView. The play box is the small window
 * or the full screen; screen size mode 1 keeps the video's aspect ratio inside it, other modes fill it.
 */
public class VideoDisplayView extends SurfaceView implements SurfaceHolder.Callback {

    static final int SMALL_WIDTH = 581, SMALL_HEIGHT = 346;
    static final int FULL_WIDTH = 1920, FULL_HEIGHT = 1080;

    private MediaUtil mediaHelper;
    private boolean created;
    private int screenSizeMode;
    private int boxWidth = SMALL_WIDTH, boxHeight = SMALL_HEIGHT;

    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaHelper(MediaUtil mediaHelper) {
        this.mediaHelper = mediaHelper;
    }

    public boolean hasCreated() {
        return created;
    }

    public void setMediaPlayer() {
        MediaPlayer player = player();
        if (created && player != null) {
            player.setDisplay(getHolder());
        }
    }

    private MediaPlayer player() {
        return mediaHelper == null ? null : mediaHelper.getmMediaPlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        MediaPlayer player = player();
        if (player != null) {
            player.setDisplay(holder);
            if (!mediaHelper.isPrepare()) {
                mediaHelper.restart();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        MediaPlayer player = player();
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public void setScreenSizeMode(int screenSizeMode) {
        this.screenSizeMode = screenSizeMode;
        applySize();
    }

    public void setSmallWh() {
        setSmallSize();
    }

    public void setSmallSize() {
        boxWidth = SMALL_WIDTH;
        boxHeight = SMALL_HEIGHT;
        applySize();
    }

    public void setFullSize() {
        boxWidth = FULL_WIDTH;
        boxHeight = FULL_HEIGHT;
        applySize();
    }

    private void applySize() {
        int[] size = {boxWidth, boxHeight};
        MediaPlayer player = player();
        if (screenSizeMode == 1 && player != null) {
            try {
                size = fit(player.getVideoWidth(), player.getVideoHeight(), boxWidth, boxHeight);
            } catch (IllegalStateException e) {
                // no video size yet: fill the box
            }
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        lp.width = size[0];
        lp.height = size[1];
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        requestLayout();
    }

    /** The largest size of the video's aspect ratio inside the box (the box when the video size is unknown). */
    static int[] fit(int videoWidth, int videoHeight, int boxWidth, int boxHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) return new int[]{boxWidth, boxHeight};
        if ((long) videoWidth * boxHeight > (long) boxWidth * videoHeight) {
            return new int[]{boxWidth, (int) ((long) boxWidth * videoHeight / videoWidth)};
        }
        return new int[]{(int) ((long) boxHeight * videoWidth / videoHeight), boxHeight};
    }
}
