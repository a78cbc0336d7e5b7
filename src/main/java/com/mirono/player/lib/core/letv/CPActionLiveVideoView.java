package com.mirono.player.lib.core.letv;

import android.content.Context;

/** A LeCloud action live: played like a video on demand, with the live ids as its data source. */
public class CPActionLiveVideoView extends CPVodVideoView {

	public CPActionLiveVideoView(Context context) {
		super(context);
	}
}
