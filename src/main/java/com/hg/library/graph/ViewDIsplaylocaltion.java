/*
 * Debug helper that moves a view inside a RelativeLayout with the D-pad. Each key-down press
 * changes its left or top margin by offsetnum pixels (1 by default), and the new margins are
 * logged.
 */
package com.hg.library.graph;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 显示查看布局位置，以及调整view的显示位置
 */

public class ViewDIsplaylocaltion {

	public static final boolean excute(View v, KeyEvent event) {
		return excute(v,event,1);
	}

	public static final boolean excute(View v, KeyEvent event,int offsetnum) {
		// The cast needs the view's layout params to be RelativeLayout.LayoutParams; any other
		// type throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			params.leftMargin-=offsetnum;
			v.setLayoutParams(params);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			params.leftMargin+=offsetnum;
			v.setLayoutParams(params);
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			params.topMargin-=offsetnum;
			v.setLayoutParams(params);
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			params.topMargin+=offsetnum;
			v.setLayoutParams(params);
		}
		// This runs for every event, including key-up and non-D-pad keys. The method always
		// returns true, so the caller treats the event as consumed.
		Log.e("ViewDIsplaylocaltion:","leftMargin="+params.leftMargin+"topMargin="+params.topMargin);
		return true;
	}

}
