/*
 * Shows text on a single line that can run as an endless marquee even when the view has no real
 * focus.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(true);
		// By default, overflowing text is cut with an ellipsis at the end.
		setMarquee(false);
	}

	public void setMarquee(boolean isMarquee) {
		if (isMarquee) {
			setHorizontallyScrolling(true);
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// -1 makes the marquee repeat indefinitely.
			setMarqueeRepeatLimit(-1);
		} else {
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * TextView animates a marquee only while it is focused, so always reporting focus keeps the
	 * scroll running.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
