/* Stand-in for the LeCloud player SDK (com.lecloud.sdk, a playback engine no registry serves): plain; it can not
 * reach the LeCloud cloud that turns uu/vu/live ids into media, so a data source ends in an error event. */
package com.lecloud.sdk.surfaceview.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.lecloud.sdk.surfaceview.ISurfaceView;

public class BaseSurfaceView extends SurfaceView implements ISurfaceView {
	private int displayMode;
	private int videoWidth;
	private int videoHeight;

	public BaseSurfaceView(Context context) {
		super(context);
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
		requestLayout();
	}

	public void onVideoSizeChanged(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(videoWidth, widthMeasureSpec);
		int h = getDefaultSize(videoHeight, heightMeasureSpec);
		if (displayMode == 1 && videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * h > w * videoHeight) {
				h = w * videoHeight / videoWidth;
			} else {
				w = h * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(w, h);
	}
}
