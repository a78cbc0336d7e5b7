/*
 * Drives an on-screen playback controller for a VideoPlayerControl. It inflates a layout into a
 * caller-supplied container and keeps three parallel sets of seek bar, title and time labels: one
 * for 2D and a left/right pair for 3D. All three sets are updated together, and only the 2D or the
 * 3D group is visible. show makes the container visible, attaches a 1x1 overlay window through
 * WindowManager and starts a Handler loop that refreshes progress about once per second until a
 * delayed FADE_OUT message calls hide. A separate SHOW_FAST loop displays the position held in
 * mSeekTime every 200 ms.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hg.video.R;

import java.util.Formatter;
import java.util.Locale;

public class VideoController extends FrameLayout {
	/**
	 * Logs at debug level under TAG.
	 */
	public void LOG(String str) {
		Log.d(TAG, str);
	}

	private static final String TAG = "VideoController";
	private static final boolean DEBUG = false;

	private VideoPlayerControl mPlayer;

	private ViewGroup mControllerView;
	private RelativeLayout media_controller_2d;
	private LinearLayout media_controller_3d;

	private SeekBar mProgress;
	private SeekBar mProgress_3d_left;
	private SeekBar mProgress_3d_right;

	private TextView tv_name;
	private TextView tv_name_3d_left;
	private TextView tv_name_3d_riht;

	private TextView mCurrentTime;
	private TextView mCurrentTime_3d_left;
	private TextView mCurrentTime_3d_right;

	private TextView mEndTime;
	private TextView mEndTime_3d_left;
	private TextView mEndTime_3d_right;
	private boolean mShowing;
	private boolean mDragging = false;
	/**
	 * Auto-hide delay in milliseconds used by the no-argument show().
	 */
	private static final int sDefaultTimeout = 4000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int SHOW_FAST = 3;
	/**
	 * Position in milliseconds that the SHOW_FAST refresh displays instead of the player's own
	 * position; callers set it.
	 */
	public long mSeekTime;
	private boolean mPauseStatus = false;
	/**
	 * Static, so they are shared by all instances and replaced on each inflation. stringForTime
	 * clears the builder before every format call.
	 */
	static StringBuilder mFormatBuilder;
	static Formatter mFormatter;
	private String title;

	private boolean is3DFormat = false;

	/**
	 * Created once on the first inflation and reused for every attach and detach of the overlay
	 * view.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	View contentView;
	
	public VideoController(Context context, ViewGroup controllerView,
			String mTitle, int layoutId, boolean is3DFormat) {
		super(context);
		this.title = mTitle;
		this.is3DFormat = is3DFormat;
		// -1 selects the default media_controller layout.
		if (layoutId == -1) {
			layoutId = R.layout.media_controller;
		}

		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(ll);
		mControllerView = controllerView;
		inflateLayout(context, layoutId);
	}

	private void inflateLayout(Context context, int layoutId) {
		LayoutInflater inflate = LayoutInflater.from(context);
		// The container is cleared first, so inflating again replaces the previous controller
		// instead of stacking another one.
		mControllerView.removeAllViews();
		inflate.inflate(layoutId, mControllerView);

		// The overlay view is inflated detached; initPopWindow adds it to the window manager only
		// when the controller is shown.
		contentView = inflate.inflate(R.layout.line_popwindow, null);
		if (wm == null) {
			wm = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}

		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
			// A system alert overlay that is not focusable, so key events keep going to the
			// activity window.
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wmParams.format = PixelFormat.OPAQUE;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.setTitle("PopupWindnow");

			// 需要要设置 Gravity
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// A 1x1 pixel window pinned at the top-left corner.
			wmParams.width = 1;
			wmParams.height = 1;
			wmParams.x = 0;
			wmParams.y = 0;
		}

		LOG("Enter inflateLayout");
		media_controller_2d = (RelativeLayout) mControllerView
				.findViewById(R.id.media_controller_2d);
		media_controller_3d = (LinearLayout) mControllerView
				.findViewById(R.id.media_controller_3d);

		// 设置进度条
		mProgress = (SeekBar) mControllerView
				.findViewById(R.id.mediacontroller_progress);
		mProgress_3d_left = (SeekBar) mControllerView
				.findViewById(R.id.mediacontroller_progress_3d_left);
		mProgress_3d_right = (SeekBar) mControllerView
				.findViewById(R.id.mediacontroller_progress_3d_right);

		// Only the visible group's main seek bar gets mSeekListener; the 3D right bar never has
		// one.
		if (is3DFormat) {
			mProgress_3d_left.setOnSeekBarChangeListener(mSeekListener);
			media_controller_3d.setVisibility(View.VISIBLE);
			media_controller_2d.setVisibility(View.GONE);
		} else {
			mProgress.setOnSeekBarChangeListener(mSeekListener);
			media_controller_3d.setVisibility(View.GONE);
			media_controller_2d.setVisibility(View.VISIBLE);
		}

		// A maximum of 1000 makes progress a per-mille of the duration; the buffer percentage is
		// multiplied by 10 to match this scale.
		mProgress.setMax(1000);
		mProgress_3d_left.setMax(1000);
		mProgress_3d_right.setMax(1000);

		// 设置影片名称
		tv_name = (TextView) mControllerView.findViewById(R.id.tv_name);
		tv_name_3d_left = (TextView) mControllerView
				.findViewById(R.id.tv_name_3d_left);
		tv_name_3d_riht = (TextView) mControllerView
				.findViewById(R.id.tv_name_3d_right);
		tv_name_3d_left.setText(title);
		tv_name.setText(title);
		tv_name_3d_riht.setText(title);
		// 设置影片总时间
		mEndTime = (TextView) mControllerView.findViewById(R.id.time_total);
		mEndTime_3d_left = (TextView) mControllerView
				.findViewById(R.id.time_total_3d_left);
		mEndTime_3d_right = (TextView) mControllerView
				.findViewById(R.id.time_total_3d_right);
		// 设置播放时间
		mCurrentTime = (TextView) mControllerView
				.findViewById(R.id.time_current);
		mCurrentTime_3d_left = (TextView) mControllerView
				.findViewById(R.id.time_current_3d_left);
		mCurrentTime_3d_right = (TextView) mControllerView
				.findViewById(R.id.time_current_3d_right);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	public void setMediaPlayer(VideoPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Shows the controller with the default 4000 ms auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * A timeout of 0 posts no FADE_OUT message, so the controller stays until hide is called. A
	 * nonzero timeout also cancels pending FADE_OUT and SHOW_FAST messages, so each call restarts
	 * the hide countdown.
	 */
	public void show(int timeout) {
		if (!mShowing) {
			setProgress();
			if (mControllerView != null) {
				mControllerView.setVisibility(View.VISIBLE);
				initPopWindow(); // 添加顶出的View
			}
			mShowing = true;
		}
		updatePausePlay();

		// Posted on every call; the handler keeps reposting it only while the controller is
		// showing and the player is playing.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.removeMessages(SHOW_FAST);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Cancels the progress loops but leaves any pending FADE_OUT message. It does nothing when the
	 * controller is not showing.
	 */
	public void hide() {
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.removeMessages(SHOW_FAST);
				if (mControllerView != null) {
					mControllerView.setVisibility(View.INVISIBLE);
				}
				hidePopWindow();
			} catch (IllegalArgumentException ex) {
				Log.w(TAG, "already removed");
			}
			mShowing = false;
		}
	}

	public void initPopWindow() {
		LOG("----------------initPopWindow----------------");
		try {
			// The parent check keeps the overlay view from being added twice.
			if (contentView.getParent() == null) {
				wm.addView(contentView, wmParams);
			} 
		} catch (Exception eee) {
			eee.printStackTrace();
		}
	}

	public void hidePopWindow() {
		
		LOG("----------------hidePopWindow----------------");
		try {
			if (contentView.getParent() != null) {
				wm.removeView(contentView);
			}
		} catch (Exception eee) {
			eee.printStackTrace();
		}
	}

	/**
	 * Minutes are not wrapped into hours. 65,000 ms gives "01:05"; 6,125,000 ms is 6125 s, which
	 * is 102 min 5 s, so it uses three digits: "102:05".
	 */
	public String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60);

		mFormatBuilder.setLength(0);
		if (minutes >= 100) {
			return mFormatter.format("%03d:%02d", minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Reads the live position and duration from the player, updates the bars and labels, and
	 * returns the position in milliseconds for the handler's timing.
	 */
	private int setProgress() {
		LOG(">>>>>>>>>>>>Enter setProgress()<<<<<<<<<<");
		if (mPlayer == null) {
			return 0;
		}

		LOG("mPlayer/mDragging" + mPlayer + "/" + mDragging);
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();

		LOG("position:" + position + " duration:" + duration);

		long pos = 0;
		if (mProgress != null) {
			if (duration > 0) {
				// For example, position 30,000 of 120,000 gives 250. The 1000L keeps the
				// multiplication in long, because 1000 * position overflows int once position
				// passes 2,147,483 ms.
				pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
				mProgress_3d_left.setProgress((int) pos);
				mProgress_3d_right.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();

			mProgress.setSecondaryProgress(percent * 10);
			mProgress_3d_left.setSecondaryProgress(percent * 10);
			mProgress_3d_right.setSecondaryProgress(percent * 10);
		}

		if (mEndTime != null) {
			// 播放进度接近结尾时隐藏总时间
			if (pos >= 900) {

				if (mEndTime.getVisibility() == View.VISIBLE) {
					mEndTime.setVisibility(View.GONE);
				}

				if (mEndTime_3d_left.getVisibility() == View.VISIBLE) {
					mEndTime_3d_left.setVisibility(View.GONE);
				}

				if (mEndTime_3d_right.getVisibility() == View.VISIBLE) {
					mEndTime_3d_right.setVisibility(View.GONE);
				}
			} else {

				if (mEndTime.getVisibility() == View.GONE) {
					mEndTime.setVisibility(View.VISIBLE);
				}

				if (mEndTime_3d_left.getVisibility() == View.GONE) {
					mEndTime_3d_left.setVisibility(View.VISIBLE);
				}

				if (mEndTime_3d_right.getVisibility() == View.GONE) {
					mEndTime_3d_right.setVisibility(View.VISIBLE);
				}
			}
			mEndTime.setText(stringForTime(duration));
			mEndTime_3d_left.setText(stringForTime(duration));
			mEndTime_3d_right.setText(stringForTime(duration));
		}

		if (mCurrentTime != null) {
			// 当前时间随进度移动
			android.widget.RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) mCurrentTime
					.getLayoutParams();
			// The label slides with progress. pos 500 gives 913 + 17 = 930 px, and pos 1000 would
			// give 1843, which is capped at 1837. The 3D labels use a smaller factor and no cap:
			// pos 1000 gives 872.
			int left = (int) (pos * 1.826f) + 17;
			left = left > 1837 ? 1837 : left;
			rl.setMargins(left, 0, 0, 0);
			mCurrentTime.setLayoutParams(rl);

			// 当前时间随进度移动3D
			android.widget.RelativeLayout.LayoutParams rl2 = (android.widget.RelativeLayout.LayoutParams) mCurrentTime_3d_left
					.getLayoutParams();
			left = (int) (pos * 0.855f) + 17;
			rl2.setMargins(left, 0, 0, 0);
			mCurrentTime_3d_left.setLayoutParams(rl2);

			android.widget.RelativeLayout.LayoutParams rl3 = (android.widget.RelativeLayout.LayoutParams) mCurrentTime_3d_right
					.getLayoutParams();
			left = (int) (pos * 0.855f) + 17;
			rl3.setMargins(left, 0, 0, 0);
			mCurrentTime_3d_right.setLayoutParams(rl3);

			mCurrentTime.setText(stringForTime(position));
			mCurrentTime_3d_left.setText(stringForTime(position));
			mCurrentTime_3d_right.setText(stringForTime(position));

		}
		return position;
	}

	/**
	 * Variant for the SHOW_FAST loop that displays a given time instead of the player's position.
	 * It skips updates while mDragging is set, and it neither moves the current-time labels nor
	 * toggles the total-time labels.
	 */
	private int setProgress(long time) {
		if (mPlayer == null || mDragging) {
			return 0;
		}

		int position = (int) time;
		int duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
				mProgress_3d_left.setProgress((int) pos);
				mProgress_3d_right.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
			mProgress_3d_left.setSecondaryProgress(percent * 10);
			mProgress_3d_right.setSecondaryProgress(percent * 10);
		}
		if (mEndTime != null) {
			mEndTime.setText(stringForTime(duration));
			mEndTime_3d_left.setText(stringForTime(duration));
			mEndTime_3d_right.setText(stringForTime(duration));
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(stringForTime(position));
			mCurrentTime_3d_left.setText(stringForTime(position));
			mCurrentTime_3d_right.setText(stringForTime(position));
		}
		return position;
	}

	public void updatePausePlay() {
	}

	/**
	 * Disables seeking on all three bars.
	 */
	public void setDisableWhen3gp() {
		mProgress.setEnabled(false);
		mProgress_3d_left.setEnabled(false);
		mProgress_3d_right.setEnabled(false);
	}

	/**
	 * The controller reads duration, position, buffer percentage and playing state through this
	 * interface.
	 */
	public interface VideoPlayerControl {
		int getBrightMode();

		int getVolumeMode();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		void pause();
	}

	/**
	 * Swaps the visible group and attaches mSeekListener to the newly visible group's main seek
	 * bar.
	 */
	public void setIs3DFormat(boolean is3dFormat) {
		this.is3DFormat = is3dFormat;
		if (is3dFormat) {
			media_controller_2d.setVisibility(View.GONE);
			media_controller_3d.setVisibility(View.VISIBLE);
			mProgress_3d_left.setOnSeekBarChangeListener(mSeekListener);
		} else {
			media_controller_3d.setVisibility(View.GONE);
			media_controller_2d.setVisibility(View.VISIBLE);
			mProgress.setOnSeekBarChangeListener(mSeekListener);
		}
	}

	/**
	 * Applies the new title to all three title labels at once.
	 */
	public void setTitle(String name) {
		title = name;
		tv_name_3d_left.setText(title);
		tv_name.setText(title);
		tv_name_3d_riht.setText(title);
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the controller.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;

			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mShowing || !mPlayer.isPlaying()) {
					break;
				}
				msg = obtainMessage(SHOW_PROGRESS);
				// Schedules the next refresh at the next whole second of playback: position 12,300
				// ms gives a 700 ms delay.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
				break;

			case SHOW_FAST:
				pos = setProgress(mSeekTime);
				if (!mShowing || !mPlayer.isPlaying()) {
					break;
				}
				msg = obtainMessage(SHOW_FAST);
				// A fixed 200 ms interval keeps the displayed seek target responsive.
				sendMessageDelayed(msg, 200);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only logs progress changes; none of its callbacks call seekTo on the player.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		long duration;

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromtouch) {
			LOG("<-----------------onProgressChanged------------>" + "progress"
					+ progress + " fromtouch=" + fromtouch);
		}

		public void onStopTrackingTouch(SeekBar bar) {
		}
	};

}
