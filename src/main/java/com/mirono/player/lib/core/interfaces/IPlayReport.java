package com.mirono.player.lib.core.interfaces;

import android.content.Context;

/** The play report of a player: session events sent to the play-report server. */
public interface IPlayReport {
	void initReport(Context context, String version, String appid);

	void notifyPrepare(String cdnurl);

	void notifyOnPrePared(int duration);

	void notifyStart();

	void notifyPause(int currentPlayTime);

	void notifyResume(int currentPlayTime);

	void notifyBufferStart(int currentPlayTime);

	void notifyBufferEnd(int currentPlayTime);

	void notifySeek(int seekstart, int seekstop);

	void notifyResetStart();

	void notifyResetEnd();

	void notifyStop(int currentPlayTime);

	void notifyCompletion(int currentPlayTime);

	void notifyRelease();

	void notifyError(int currentPlayTime);

	void notifyPlayAuthStart(String mid, String fid, String epgid, String cpid, String cdnType, String channelId,
			String sTime, String eTime);

	void notifyPlayAuthEnd(String playUrl, String authCode);
}
