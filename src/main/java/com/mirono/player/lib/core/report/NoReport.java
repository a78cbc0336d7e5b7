/*
 * Implements every IPlayReport callback as an empty method, so a player can make all its usual
 * calls while nothing is measured, timed or sent.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;

import com.mirono.player.lib.core.interfaces.IPlayReport;

/**
 * Unlike BaseReport, it keeps no state, starts no heartbeat timer and needs no initReport call
 * before the other methods, so any call order is accepted.
 */
public class NoReport implements IPlayReport {

	@Override
	public void initReport(Context mContext, String version, String appid) {

	}

	@Override
	public void notifyPrepare(String cdnurl) {

	}

	@Override
	public void notifyOnPrePared(int duration) {

	}

	@Override
	public void notifyStart() {

	}

	@Override
	public void notifyPause(int currentPlayTime) {

	}

	@Override
	public void notifyResume(int currentPlayTime) {

	}

	@Override
	public void notifyBufferStart(int currentPlayTime) {

	}

	@Override
	public void notifyBufferEnd(int currentPlayTime) {

	}

	@Override
	public void notifySeek(int seekstart, int seekstop) {

	}

	/**
	 * There is nothing to cancel here, whereas BaseReport's notifyStop ends its heartbeat timer.
	 */
	@Override
	public void notifyStop(int currentPlayTime) {

	}

	@Override
	public void notifyCompletion(int currentPlayTime) {

	}

	@Override
	public void notifyRelease() {

	}

	@Override
	public void notifyError(int currentPlayTime) {

	}

	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String sTime,
			String eTime) {

	}

	@Override
	public void notifyPlayAuthEnd(String playUrl, String authCode) {

	}

	@Override
	public void notifyResetStart() {

	}

	@Override
	public void notifyResetEnd() {

	}

}
