/*
 * Callback HiScroller uses to replace a scroll's horizontal distance and duration.
 */
package com.hg.library.widget;

public interface Member {
	int scrollX(int startX, int dx);
	int scrollDuration(int duration);
}
