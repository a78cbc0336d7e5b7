/*
 * Checks a server for a newer app version, retrying on a timer until an answer arrives or the
 * retry limit is used up. A constructor stores the app and device identity in the shared static
 * AuxiliaryConstants fields and builds the check URL. checkVersion then schedules a TimerTask that
 * starts CheckVersionThread requests. Each thread fetches and parses the URL off the calling
 * thread and posts the result to versionHandler, which reports through
 * UpgradeVersionCheckCallBack. The isChecking flag is set when a thread is created and cleared on
 * failure or in cancelTimerTask, and it keeps ticks from starting overlapping requests.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import android.os.Handler;
import android.os.Message;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.android.client.UpAndAu.downloader.Utility;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.Logger;
import com.mirono.android.client.UpAndAu.util.StringUtil;
import com.mirono.android.client.UpAndAu.util.UrlListUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AppUpgradeAuxiliaryer {
	private boolean isChecking = false;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this object and callbacks run there; construct the object on a thread with a
	 * Looper, usually the main thread.
	 */
	Handler versionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS: {
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;

				// A null parse result counts as a failed attempt: clearing isChecking lets the
				// next tick retry, and onError fires only once the retry limit is used up.
				if(updateInfo==null){
					responseError("服务器接口异常");
					isChecking=false;
					return;
				}

				DataResult dataResult=updateInfo.getDataResult();

				if(dataResult!=null){
					String code=dataResult.getResultCode();
					// Result code "0" means an upgrade is available and any other code is reported
					// as no upgrade; both paths stop the timer.
					if("0".equals(code)) {

						// CheckVersionThread has already set checkVersionUrlReRequest to the check
						// URL, so this yields that URL plus the server's sendtime parameter.
						AuxiliaryConstants.checkVersionUrlReRequest=AuxiliaryConstants.checkVersionUrlReRequest+"&sendtime="+updateInfo.getSendtime();

						AuxiliaryConstants.downLoadUrl = updateInfo
								.getDownloadUrl();
						Logger.debug("AppUpgradeAuxiliaryer", "AuxiliaryConstants.downLoadUrl is "+AuxiliaryConstants.downLoadUrl);
						Utility.log("YP -->> server apk version :"+updateInfo.getCurrentVersion());
						upgradeVersionCheckCallBack.onHasUpgrade(updateInfo);
						cancelTimerTask();
					} else {
						Utility.log("YP -->> server apk version :"+updateInfo.getCurrentVersion());
						upgradeVersionCheckCallBack.onNOUpgrade(updateInfo);
						cancelTimerTask();
					}
				}


				break;
			}
			// An exception during the fetch lands here and is handled like a null result.
			case FAILED:
				isChecking = false;
				responseError("服务器接口异常");

				break;
			}

		};
	};
	TimerTask task ;

	Timer timer = new Timer();
	boolean isFirstTime = true;

	/**
	 * Counts retries after the first request and is compared with checkUrlMaxCount to decide when
	 * to give up.
	 */
	int currentCheckCount = 0;
	private int checkUrlMaxCount = 2;
	/**
	 * Timer period in ms; a retry sets it to delayTime2 times the retry count, but Timer.schedule
	 * only reads it when startCheckVersion runs.
	 */
	int delayTime = 5000;
	int delayTime2 = 5000;

	private static final int SUCCESS = 1;
	private static final int FAILED = 0;

	private String checkVersionUrl;
	private UpgradeVersionCheckCallBack upgradeVersionCheckCallBack;

	/**
	 * Static, so these timeouts are shared by every instance, and the setters below change them
	 * for all.
	 */
	public static int httpConnTimeOut = 20000;
	public static int httpReadTimeOut = 20000;

	/**
	 * Without a non-empty host the previously stored AuxiliaryConstants.Host stays in use, and an
	 * empty appId becomes "-1". Identity values go into static fields, so the most recently
	 * constructed instance's values are the ones read.
	 */
	public AppUpgradeAuxiliaryer(String host,String oemId, String appId,
			String packagename, String versionCode, String hid,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}

		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :"+versionCode);
		checkVersionUrl = UrlListUtil.getVersionCheckUrl(oemId, packagename,
				hid, versionCode, appId);
		Utility.log("YP -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemId;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;
	}


	/**
	 * Like the first constructor, but also stores uid and localIp and builds the report variant of
	 * the URL, which includes uid.
	 */
	public AppUpgradeAuxiliaryer(String host,String oemId, String appId,
			String packagename, String versionCode, String hid,String uid,String localIp,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}

		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :"+versionCode);
		AuxiliaryConstants.uid = uid;
		AuxiliaryConstants.localIp = localIp;
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemId, packagename,
				hid, versionCode, appId,uid);
		Utility.log("YP -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemId;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;

	}


	/**
	 * Like the uid constructor, additionally storing sn.
	 */
	public AppUpgradeAuxiliaryer(String host,String oemId, String appId,
			String packagename, String versionCode, String hid,String uid,String localIp,
			String sn,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}

		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :"+versionCode);
		AuxiliaryConstants.uid = uid;
		AuxiliaryConstants.localIp = localIp;
		AuxiliaryConstants.sn = sn;
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemId, packagename,
				hid, versionCode, appId,uid);
		Utility.log("YP -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemId;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;


	}

	//将本次请求的sendTime保存，用于给回调界面增加本次请求的sendTime
	public void setSendTime(UpdateInfo updateInfo){
		if (updateInfo!=null){
			AuxiliaryConstants.sendtime=updateInfo.getSendtime();
		}
	}
	public AppUpgradeAuxiliaryer checkVersion() {
		// Cleared on every call, even when a check is already running and no new one starts.
		AuxiliaryConstants.checkVersionUrlReRequest="";
		Utility.log("YP -->> upgrade module current version :"+VersionConstants.currentVersion);
		if (!isChecking) {
			startCheckVersion();
		}
		return this;
	}

	private void responseError(String error) {
		if (currentCheckCount >= checkUrlMaxCount) {
			cancelTimerTask();
			upgradeVersionCheckCallBack.onError(error);
		}
	}

	/**
	 * Replaces any previous timer, then ticks after 1 ms and every delayTime ms. With the default
	 * limit of 2, the first tick sends request one; if it fails, later ticks send retries as the
	 * count goes to 1 and 2, and if the third request fails too, responseError sees 2 >= 2 and
	 * calls onError.
	 */
	public void startCheckVersion() {
		task = new TimerTask() {
			@Override
			public void run() {
				if (isFirstTime) {
					isFirstTime = false;
					CheckVersionThread checkVersionThread = new CheckVersionThread();
					checkVersionThread.start();
				}
				// Locks on the task itself. On the first tick the new thread's constructor has
				// just set isChecking, so no second request starts in the same tick.
				synchronized (this) {
					if (currentCheckCount < checkUrlMaxCount) {
						if (!isChecking) {
							currentCheckCount++;
							delayTime = delayTime2 * currentCheckCount;
							CheckVersionThread checkVersionThread = new CheckVersionThread();
							checkVersionThread.start();

							Utility.log("reCheck..........................");
						}

					} else {
						cancelTimerTask();
					}
				}

			}
		};
		timer.cancel();
		timer = new Timer();
		timer.schedule(task, 1, delayTime);
	}

	/**
	 * currentCheckCount and isFirstTime are not reset here, so a later checkVersion on the same
	 * instance continues from their current values.
	 */
	private void cancelTimerTask() {
		timer.cancel();
		task.cancel();
		isChecking = false;
		System.out.println("restart count:" + currentCheckCount);
	}

	/**
	 * Sets how many retries follow the first request; 0 allows only the first request.
	 */
	public void setUpgradeCheckTimes(int checkTimes) {
		this.checkUrlMaxCount = checkTimes;
	}

	public void setHttpConnTimeOut(int httpConnTimeOut) {
		AppUpgradeAuxiliaryer.httpConnTimeOut = httpConnTimeOut;
	}

	public void setHttpReadTimeOut(int httpReadTimeOut) {
		AppUpgradeAuxiliaryer.httpReadTimeOut = httpReadTimeOut;
	}

	public boolean isChecking() {
		return isChecking;
	}

	private class CheckVersionThread extends Thread {
		/**
		 * isChecking is set here on the constructing timer thread, before start, so the
		 * synchronized check in the same tick already sees it.
		 */
		public CheckVersionThread() {
			isChecking = true;
		}

		@Override
		public void run() {
			UpdateInfo updateInfo = null;
			Logger.debug("AppUpgradeAuxiliaryer", "DataAsyncTask");
			Message msg = versionHandler.obtainMessage();
			try {
				String String_VERSION_URL = checkVersionUrl;
				AuxiliaryConstants.checkVersionUrlReRequest=checkVersionUrl;
				Logger.debug("AppUpgradeAuxiliaryer", "checkVersionUrl is "+checkVersionUrl);
				updateInfo = MironoData.getInstance().parseUpdateInfo(
						String_VERSION_URL);
				msg.obj = updateInfo;
				msg.what = SUCCESS;
				// A null result is still posted as SUCCESS; the handler turns it into an error.
				versionHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = updateInfo;
				msg.what = FAILED;
				versionHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Receives the outcome of a check on versionHandler's thread.
	 */
	public interface UpgradeVersionCheckCallBack {
		public void onHasUpgrade(UpdateInfo info);

		public void onNOUpgrade(UpdateInfo info);

		public void onError(String error);

	}

}
