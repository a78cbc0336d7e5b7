/*
 * Builds playback statistics as JSON and posts them. initReport captures the report base URL and
 * the screen metrics. createSession opens a session with a new id, resets the sequence number and
 * starts a heartbeat that posts every minute. reportState posts numbered state events within that
 * session. Each report wraps a ReportModel.Player in a ReportModel, is serialized with Gson and is
 * sent through ReportManager to the base URL plus an action parameter. Subclasses supply the
 * action names and report version, and call createSession and reportState from the player
 * callbacks; notifyStop ends the heartbeat.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.google.gson.Gson;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.statistics.report.ReportManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseReport implements IPlayReport {
	private String mBaseUrl = null;
	private int mWidth;
	private int mHeight;
	private int mDpi;

	private static final int TIME_PERIOD = 60 * 1000;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Session state shared by createSession, reportState and the heartbeat task; the heartbeat
	 * reads it from the Timer's own thread.
	 */
	private long mSessionid;
	/**
	 * Number given to each state report in the current session; createSession resets it to 0.
	 */
	private int mSeqno = 0;
	private String mAuthCode;

	@Override
	public void initReport(Context context, String version, String appid) {
		// This must run before createSession or reportState: until then mBaseUrl is null, and
		// string concatenation would put the text null at the start of every report URL. It also
		// calls the abstract getReportVersion, so the subclass must be able to answer it here.
		mBaseUrl = getBaseReportUrl(context, appid, version);
		
		LogUtil.d("initReport-->mBaseUrl-->" + mBaseUrl);
		
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size and density are read once here and copied into every session-start report.
		dm = context.getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDpi = dm.densityDpi;
		
		LogUtil.d("initReport-->mWidth-->" + mWidth);
		LogUtil.d("initReport-->mHeight-->" + mHeight);
		LogUtil.d("initReport-->mDpi-->" + mDpi);
	}

	@Override
	public void notifyPrepare(String url) {
	}

	@Override
	public void notifyOnPrePared(int status) {
	}

	@Override
	public void notifyStart() {
	}

	@Override
	public void notifyPause(int time) {
	}

	@Override
	public void notifyResume(int time) {
	}

	@Override
	public void notifyBufferStart(int time) {
	}

	@Override
	public void notifyBufferEnd(int bufferend) {
	}

	@Override
	public void notifySeek(int seekstart, int seekstop) {
	}

	@Override
	public void notifyResetStart() {
	}

	@Override
	public void notifyResetEnd() {
	}

	/**
	 * A subclass that overrides this must call super, otherwise the heartbeat timer keeps posting
	 * after playback stops.
	 */
	@Override
	public void notifyStop(int stoptime) {
		LogUtil.d("BaseReport-->notifyStop-->");
		stopPlayerTimer();

	}

	@Override
	public void notifyCompletion(int time) {
	}

	@Override
	public void notifyRelease() {

	}

	@Override
	public void notifyError(int errtype) {
	}

	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String sTime,
			String eTime) {

	}

	@Override
	public void notifyPlayAuthEnd(String playUrl, String authCode) {

	}

	/**
	 * Mutates the caller's player by adding the session id, screen size, dpi and auth code, then
	 * posts it as the session-start report.
	 */
	protected void createSession(String authCode, ReportModel.Player player) {
		mSessionid = creatSessionId();
		mSeqno = 0;
		mAuthCode = authCode;
		
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);
		
		String action = getSessionAction();
		
		LogUtil.d("createSession-->action-->" + action);
		
		String url = getActionReportBaseUrl(mBaseUrl, action);
		
		ReportModel model = new ReportModel();
		model.setType(action);
		model.setName("player");

		player.setSessionid("" + mSessionid);
		player.setWidth("" + mWidth);
		player.setHeight("" + mHeight);
		player.setDpi("" + mDpi);
		player.setAuthcode(mAuthCode);

		model.setPlayer(player);
		Gson gson = new Gson();
		String jsonStr = gson.toJson(model);
		LogUtil.d("createSession--->create json end--->");
		doReport(url, jsonStr);

		// Stopping first means a new session never leaves the previous session's heartbeat
		// running, and the restarted timer sends its first heartbeat at once with the new id.
		stopPlayerTimer();
		startPlayerTimer();
	}

	/**
	 * Runs on the Timer thread. It builds a fresh Player carrying only the session id, the auth
	 * code and the playtime in epoch seconds, and Gson leaves the null fields out.
	 */
	private void reportHeartbeat() {
		String action = getHeartBeatAction();
		String url = getActionReportBaseUrl(mBaseUrl, action);

		ReportModel model = new ReportModel();
		model.setType(action);
		model.setName("player");

		ReportModel.Player player = new ReportModel.Player();
		player.setSessionid("" + mSessionid);
		player.setAuthcode(mAuthCode);
		player.setPlaytime(getCurrentTime() + "");
		model.setPlayer(player);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(model);
		LogUtil.d("reportHeartbeat-->url-->" + url);
		LogUtil.d("reportHeartbeat-->jsonStr-->" + jsonStr);
		doReport(url, jsonStr);
	}

	protected void reportState(ReportModel.Player player) {
		String action = getPlayState();
		LogUtil.d("reportState-->action-->"+action );
		String url = getActionReportBaseUrl(mBaseUrl, action);
		
		ReportModel model = new ReportModel();
		model.setType(action);
		model.setName("player");

		player.setSessionid("" + mSessionid);
		player.setSeqno("" + mSeqno);
		player.setAuthcode(mAuthCode);
		LogUtil.d("BaseReport->reportState, playtime = " + player.getPlaytime() + ", currentTime = " + getCurrentTime());
		// A null playtime is only logged; Gson omits the field from the JSON rather than failing.
		if (player.getPlaytime() == null)
			LogUtil.d("BaseReport->reportState, playtime = null");

		model.setPlayer(player);
		Gson gson = new Gson();
		String jsonStr = gson.toJson(model);
		
		LogUtil.d("reportState-->url-->"+url );
		LogUtil.d("reportState-->jsonStr-->"+jsonStr );
		
		// Incremented after serializing, so the first state report of a session carries seqno 0,
		// the next carries 1, and so on.
		mSeqno++;
		doReport(url, jsonStr);

	}

	private String getBaseReportUrl(Context context, String appid,
			String version) {
		String reportUrl = AuthManager.GetInstance().getUrlList().getPlayReport();
		String packageName = "packagename=" + context.getPackageName();
		String appIdParam = "appid=" + appid;
		String appversion = "appversion=" + version;
		String report_version = "version=" + getReportVersion();
		
		// Parameters are joined with '&' onto the configured URL; with appid 7 and version 1.0 the
		// tail reads &packagename=<package>&appid=7&appversion=1.0&version=<getReportVersion()>.
		return reportUrl + "&" + packageName + "&" + appIdParam + "&"
				+ appversion + "&" + report_version;
	}

	private String getActionReportBaseUrl(String baseUrl, String action) {
		StringBuffer mSB = new StringBuffer();
		mSB.append(baseUrl);
		mSB.append("&action=" + action);
		return mSB.toString();
	}

	/**
	 * Hashes the concatenation of the current milliseconds, a random number below 10,000,000 and
	 * the user's hid. The int hash is widened to long, so ids stay within the int range and may be
	 * negative.
	 */
	private long creatSessionId() {
		long ctime = System.currentTimeMillis();
		int random = new Random().nextInt(10000000);
		String mac = AuthManager.GetInstance().getUser().getHid();
		return (ctime + "" + random + mac).hashCode();
	}

	/**
	 * Epoch seconds as text, truncated; for example, 1,234,567 ms gives "1234".
	 */
	private String getCurrentTime() {
		return System.currentTimeMillis()/1000 + "";
	}

	/**
	 * The stamp parameter makes each request URL differ, even for identical payloads.
	 */
	private void doReport(String baseUrl, String jsonStr) {
		ReportManager.getInstance().doPostReport(
				baseUrl + "&stamp=" + System.currentTimeMillis(), jsonStr);
	}

	public abstract String getSessionAction();

	public abstract String getHeartBeatAction();

	protected enum SessionType {
		/**
		 * toString returns the code, so concatenating a constant yields "0", "1" or "2" rather
		 * than the constant's name.
		 */
		FIRST_START("0"), CHANNEL_SWITCH("1"), TIME_SHIFT("2");
		private String type = "0";

		SessionType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}

	}

	public abstract String getPlayState();

	protected enum PlayStateType {
		ERROR("1"), PREPARE("2"), PLAYSTART("3"), PLAYSTOP("4"), PAUSE("5"), RESUME(
				"6"), BUFFERSTART("7"), BUFFEREND("8"), SEEK("9"), STOP("10"), RESETSTART("11"), RESETEND(
				"12");

		/**
		 * The constructor overwrites this "0" default for every constant, so toString yields the
		 * codes "1" to "12".
		 */
		private String type = "0";

		PlayStateType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}

	}

	public abstract String getReportVersion();

	
	/**
	 * The null checks make repeated calls harmless: while a task is scheduled, it is not scheduled
	 * again.
	 */
	private void startPlayerTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					reportHeartbeat();
				}
			};

			// heartbeat right away, then once every TIME_PERIOD
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	/**
	 * A cancelled Timer cannot schedule again (it throws IllegalStateException), so both fields
	 * are nulled to let startPlayerTimer build new ones.
	 */
	private void stopPlayerTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
}
