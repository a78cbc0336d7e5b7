/*
 * MironoSkyPlayer puts an ad layer between the app and the underlying SkyMediaPlayer. The app's
 * playback calls (start, seek, pause, stop, position and duration) go to the
 * IAdPlayerOperationHandler, and the real player is reached only through mMironoAdPlayer's
 * original* methods, which call the superclass. init registers mMironoAdPlayer with VAdSDK. Its
 * originalInit stores the SDK's handler and event listener and sets up the superclass with
 * mProxyPlayerListener, which relays player events to both the ad layer and the app. loadMironoSrc
 * with film identifiers stores them in fields and runs GetUrlTask, which fetches an Ad in the
 * background and hands its ad XML to the handler. su_originalPrepare parses ad XML, records
 * preview settings and loads the play URL.
 */
package com.vo.sdk.skyworth;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.tianci.framework.player.kernel.SkyMediaPlayer;
import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;

public class MironoSkyPlayer extends SkyMediaPlayer
{
	private static final String EPG_AUTH_INTERFACE_VERSION = "";
	private static final String EPG_PLAY_URL_VERSION = "";
	
	/**
	 * Set only in mMironoAdPlayer.originalInit and cleared in release, so every forwarding method
	 * checks it for null. Before init completes or after release, those methods do nothing or
	 * return 0 or false.
	 */
	private IAdPlayerOperationHandler m_IMironoAdOperationHandler = null;
	/**
	 * When this listener is set, the prepared and completion callbacks for the app are wrapped in
	 * a Runnable and given to it instead of being run directly.
	 */
	private IAdPlayerEventListener m_IMironoAdEventListener = null;
	private SkyAbstractPlayerListener m_skyPlayListener = null;
	private ISkyPreviewListener m_skyPreviewListener = null;
	/**
	 * Preview state from the most recently parsed ad XML, passed to m_skyPreviewListener right
	 * after the app's onPrepared.
	 */
	private boolean mIsPreview = false;
	private int mPreviewTime = 0;
	/**
	 * Request parameters written by setPlayData on the caller's thread and read again on each pass
	 * of GetUrlTask's background loop.
	 */
	private String mMid = null;
	private String mSid = null;
	private String mFid = null;
	private String mPid = null;
	private String mPtype = null;
	private String mDownUrl = null;
	private String mMtype = null;
	private String mAdCache = null;
	private String mIspid = null;
	private String mCoderate = null;
	private String mMediumtype = null;
	private String mEpgid = null;
	private String mCpid = null;
	private String mCdnType = null;
	private String mAdversion = null;
	private String mStoreType = null;
	private String mAdurl = null;
	private String mPlayUrlVersion = null;
	private String mAuthInterfaceVersion = null;
	private String mIs3rd = null;
	private String mTracker = null;
	private String mBkeUrl = null;
	private String mDataType = null;
	private String mProto = null;
	private String mResourceId = null;
	private GetUrlTask mGetUrlTask = null;
	/**
	 * Guard that allows one GetUrlTask at a time. A later loadMironoSrc only overwrites the
	 * fields, and the running loop picks up the change when fid differs.
	 */
	private boolean isGetUrlTaskRunning = false;
	
	/**
	 * The handler and event listener are not set here; they arrive through
	 * mMironoAdPlayer.originalInit.
	 */
	public void init(Context context, IAdPlayerUIController uiController, SkyAbstractPlayerListener OriginalSkyListener, ISkyPreviewListener skyPreviewListener)
	{
		LogUtil.d("MironoSkyPlayer--->init--->");
		m_skyPlayListener = OriginalSkyListener;
		m_skyPreviewListener = skyPreviewListener;
		VAdSDK.getInstance().initEpgPlayerAd(context, mMironoAdPlayer, uiController);
	}
	
	/**
	 * 将keycode传给视频内广告，决定是否拦截按键
	 * @param keyCode
	 * @return 
	 * true:MironoAd已经处理了该keyCode，播放器不需要处理
	 * false:MironoAd没有处理该keyCode，请播放器自行处理
	 */
	public boolean onKeyDown(int keyCode)
	{
		LogUtil.d("MironoSkyPlayer--->init--->keyCode--->" + keyCode);
		if (m_IMironoAdOperationHandler != null)
		{
			return m_IMironoAdOperationHandler.onKeyDown(keyCode);
		}
		return false;
	}
	
	/**
	 * 播放某个xml
	 * @param xmlSrc
	 */
	public void loadMironoSrc(String xmlSrc)
	{
		Lg.d("loadMironoSrc/" + xmlSrc);
		if (m_IMironoAdOperationHandler != null)
		{
			m_IMironoAdOperationHandler.onPrepare(xmlSrc);
		}
	}
	
	/**
	 * Passes null pid and ptype, so GetUrlTask resolves them through PlayManager before requesting
	 * the URL.
	 */
	public void loadMironoSrc(String mid, String sid, String fid, String orgurl, String mtype)
	{
		loadMironoSrc(mid, sid, fid, null, null, orgurl, mtype);
	}
	
	/**
	 * 根据影片信息在后台获取播放地址，然后交给视频内广告播放
	 */
	public void loadMironoSrc(String mid, String sid, String fid, String pid, String ptype, String orgurl, String mtype)
	{
		// Stores the film data plus the ad version and ad request URL from VAdSDK, then fetches
		// the play URL off the main thread. Fields not taken as parameters are set to null or an
		// empty string.
		Lg.d("loadMironoSrc-->mid-->" + mid);
		Lg.d("loadMironoSrc-->sid-->" + sid);
		Lg.d("loadMironoSrc-->fid-->" + fid);
		Lg.d("loadMironoSrc-->pid-->" + pid);
		Lg.d("loadMironoSrc-->playtype-->" + ptype);
		Lg.d("loadMironoSrc-->downUrl-->" + orgurl);
		Lg.d("loadMironoSrc-->mtype-->" + mtype);
		
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("loadMironoSrc-->adversion-->" + adversion);
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype);
		LogUtil.d("loadMironoSrc-->adurl-->" + adurl);
		
		// The fields must be written before startGetUrlTask, because the task reads them rather
		// than taking arguments.
		setPlayData(mid, sid, fid, pid, ptype, orgurl, mtype, null, null, null, null, 
				null, null, null, adversion, null, adurl, 
				"", "", "", 
				"", "", "", "", "");
		startGetUrlTask();
	}
	
	private void setPlayData(String mid, String sid, String fid, String pid, String ptype, String orgurl, String mtype, String adCache, String ispid, String coderate, String mediumtype, 
			String epgid, String cpid, String cdnType, String adversion, String storeType, String adurl, 
			String playUrlVersion, String authInterfaceVersion, String is3rd, 
			String tracker, String bkeUrl, String dataType, String proto, String resourceId)
	{
		mMid = mid;
		mSid = sid;
		mFid = fid;
		mPid = pid;
		mPtype = ptype;
		mDownUrl = orgurl;
		mMtype = mtype;
		mAdCache = adCache;
		mIspid = ispid;
		mCoderate = coderate;
		mMediumtype = mediumtype;
		mEpgid = epgid;
		mCpid = cpid;
		mCdnType = cdnType;
		mAdversion = adversion;
		mStoreType = storeType;
		mAdurl = adurl;
		mPlayUrlVersion = playUrlVersion;
		mAuthInterfaceVersion = authInterfaceVersion;
		mIs3rd = is3rd;
		mTracker = tracker;
		mBkeUrl = bkeUrl;
		mDataType = dataType;
		mProto = proto;
		mResourceId = resourceId;
	}
	
	/**
	 * If a task is already running, no new one starts. The running loop re-requests only when mFid
	 * no longer matches the fid it used.
	 */
	private void startGetUrlTask()
	{
		if (!isGetUrlTaskRunning)
		{
			mGetUrlTask = new GetUrlTask();
			mGetUrlTask.execute();
		}
	}
	
	/**
	 * doInBackground runs on a worker thread, and onPreExecute and onPostExecute run on the main
	 * thread. Its params and progress types are not used.
	 */
	private class GetUrlTask extends AsyncTask<String, Integer, Ad>
	{
		@Override
		protected void onPreExecute()
		{
			LogUtil.d("GetUrlTask-->onPreExecute");
			// Set on the main thread before the background work starts, so a second
			// startGetUrlTask right after execute sees the flag.
			isGetUrlTaskRunning = true;
		}

		@Override
		protected Ad doInBackground(String... params)
		{
			LogUtil.d("GetUrlTask-->doInBackground");
			isGetUrlTaskRunning = true;
			
			// The local proxy is started here because su_originalPrepare may route non-http play
			// URLs through its port.
			if (!ProxyManager.GetInstance().isProxyRunning())
			{
				ProxyManager.GetInstance().startProxy();
			}
			
			Ad ad = null;
			// 请求期间若fid被更新，则用最新数据重新请求
			while (true)
			{
				// Copies every field into locals so that one request uses a consistent set even if
				// loadMironoSrc overwrites the fields meanwhile.
				String mid = mMid;
				String sid = mSid;
				String fid = mFid;
				String pid = mPid;
				String ptype = mPtype;
				String downUrl = mDownUrl;
				String mtype = mMtype;
				String adCache = mAdCache;
				String ispid = mIspid;
				String coderate = mCoderate;
				String mediumtype = mMediumtype;
				String epgid = mEpgid;
				String cpid = mCpid;
				String cdnType = mCdnType;
				String adversion = mAdversion;
				String storeType = mStoreType;
				String adurl = mAdurl;
				String playUrlVersion = mPlayUrlVersion;
				String authInterfaceVersion = mAuthInterfaceVersion;
				String is3rd = mIs3rd;
				String tracker = mTracker;
				String bkeUrl = mBkeUrl;
				String dataType = mDataType;
				String proto = mProto;
				String resourceId = mResourceId;
				
				// With no pid, the current product from PlayManager supplies pid and ptype. If
				// there is no play info or product, pid stays empty and the request is made
				// anyway.
				if (TextUtils.isEmpty(pid))
				{
					LogUtil.d("GetUrlTask--->pid is null start playcheck");
					PlayInfo pi = PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype, null, null);
					if (pi != null && pi.getCurrentProduct() != null)
					{
						pid = pi.getCurrentProduct().getPid();
						LogUtil.d("GetUrlTask--->get pid--->" + pid);
						ptype = pi.getCurrentProduct().getPtype();
						LogUtil.d("GetUrlTask--->get ptype--->" + ptype);
					}
				}
				
				LogUtil.d("GetUrlTask--->start getplayurl");
            	ad = AuthManager.GetInstance().getPlayUrl(
            			mid, sid, fid, pid, ptype, downUrl, mtype, adCache, 
            			ispid, coderate, mediumtype, epgid, cpid, cdnType, 
            			adversion, storeType, adurl, 
            			playUrlVersion, authInterfaceVersion, is3rd, 
            			tracker, bkeUrl, dataType, proto, resourceId, 
            			"", "", "");
            	
            	LogUtil.d("GetUrlTask-->fid-->" + fid);
            	LogUtil.d("GetUrlTask-->mFid-->" + mFid);
            	
            	// Only fid is compared. If a request with fid "a" is in flight when loadMironoSrc
            	// sets mFid to "b", the loop runs again with "b". A change to other fields alone
            	// does not trigger a retry.
            	if (fid.equals(mFid))
            	{
            		break;
            	}
			}
			
			isGetUrlTaskRunning = false;
			return ad;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			LogUtil.d("GetUrlTask-->onProgressUpdate");
		}

		@Override
		protected void onPostExecute(Ad ad)
		{
			LogUtil.d("GetUrlTask-->onPostExecute");
			isGetUrlTaskRunning = false;
			// Success is a status of "0" or a non-empty play URL. Any other result, including a
			// null Ad, is reported to the app as NO_PLAY_URL.
			if ((ad != null && "0".equals(ad.getStatus())) || (ad != null && !TextUtils.isEmpty(ad.getPlayUrl())))
			{
				if (m_IMironoAdOperationHandler != null)
				{
					// If the handler is null, a successful result is dropped with no error
					// reported.
					m_IMironoAdOperationHandler.onPrepare(ad.getAdxml());
				}
			}
			else
			{
				if (m_skyPlayListener != null)
				{
					m_skyPlayListener.onError(SkyPlayerParameter.SkyPlayerError.NO_PLAY_URL);
				}
			}
		}

		@Override
		protected void onCancelled()
		{
			// Clears the guard so the next loadMironoSrc can start a new task.
			isGetUrlTaskRunning = false;
			LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		}
	}
	
	/**
	 * Same as start(), but passes a start position in milliseconds to the handler.
	 */
	public void start(int msec)
	{
		Lg.i("MironoSkyPlayer/onStart/position/"+msec);
		if (m_IMironoAdOperationHandler != null)
		{
			m_IMironoAdOperationHandler.onStart(msec);
		}
	}
	
	@Override
	public int getCurrentPosition()
	{
		if (m_IMironoAdOperationHandler != null)
		{
			return m_IMironoAdOperationHandler.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration()
	{
		if (m_IMironoAdOperationHandler != null)
		{
			return m_IMironoAdOperationHandler.getDuration();
		}
		return 0;
	}
	
	@Override
	public void seek(int msec)
	{
		if (m_IMironoAdOperationHandler != null)
		{
			m_IMironoAdOperationHandler.onSeek(msec);
		}
	}
	
	@Override
	public void start()
	{
		Lg.i("MironoSkyPlayer/onStart/");
		if (m_IMironoAdOperationHandler != null)
		{
			m_IMironoAdOperationHandler.onStart();
		}
	}

	/**
	 * Stops and then resets through the handler, and always returns true whether or not a handler
	 * exists.
	 */
	public boolean stop()
	{
		LogUtil.d("MironoSkyPlayer--->stop--->");
		if (m_IMironoAdOperationHandler != null)
		{
			m_IMironoAdOperationHandler.onStop();
			m_IMironoAdOperationHandler.onReset();
		}

		return true;
	}

	@Override
	public void pause()
	{
		LogUtil.d("MironoSkyPlayer--->pause--->");
		// The pause is forwarded only while isPlaying reports true; otherwise it is only logged.
		if (isPlaying())
		{
			if (m_IMironoAdOperationHandler != null)
			{
				m_IMironoAdOperationHandler.onPause();
			}
		}
		else
		{
			Lg.w("you called pause, but the player is not playing now, do nothing !");
		}
	}

	/**
	 * Does nothing: play URLs reach the superclass load only through su_originalPrepare.
	 */
	@Override
	public void load(String url)
	{
		Lg.e("Error: the method do nothing now, please call loadMironoXmlSrc(String xmlSrc) !");
	}

	/**
	 * The handler and listener are cleared first, so any later call becomes a no-op. Then the SDK
	 * releases its player ad, and finally the superclass releases the player.
	 */
	@Override
	public boolean release()
	{
		LogUtil.d("MironoSkyPlayer--->release--->");
		
		m_IMironoAdOperationHandler = null;
		m_IMironoAdEventListener = null;
		
		VAdSDK.getInstance().releasePlayerAd();
		
		return super.release();
	}
	
	/**
	 * The su_ helpers call the superclass directly. Calling the overridden seek, start, pause and
	 * the others here would send control back to the handler instead of the real player.
	 */
	private void su_originalSeek(int msec)
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalSeek-->pos--->" + msec);
		super.seek(msec);
	}
	
	/**
	 * originalStop is mapped to the superclass release, not to a stop.
	 */
	private void su_originalStop()
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStop-->");
		super.release();
	}

	private void su_originalInit(Context context, SkyAbstractPlayerListener listener)
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalInit-->");
		// Calls the inherited two-argument init, not the four-argument init above, with the
		// relaying listener passed in by originalInit.
		init(context, listener);
	}
	
	private void su_originalPrepare(String xmlSrc)
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->xmlSrc-->" + xmlSrc);
		
		AdParser adParser = new AdParser(xmlSrc);
		adParser.parser();
		Ad ad = adParser.getAd();
		
		// Preview is on when getPriview is non-null and not "0", and getPriviewTime is not "0".
		// For example, "1" and "30" give preview true with time 30, while a null getPriview gives
		// false and 0. parseInt throws if the time is null or not numeric.
		if (ad != null && !"0".equals(ad.getPriview()) && ad.getPriview() != null && !"0".equals(ad.getPriviewTime()))
		{
			mIsPreview = true;
			mPreviewTime = Integer.parseInt(ad.getPriviewTime());
		}
		else
		{
			mIsPreview = false;
			mPreviewTime = 0;
		}
		
		if (ad != null && !TextUtils.isEmpty(ad.getPlayUrl()))
		{
			LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad.getPlayUrl()-->" + ad.getPlayUrl());
			String playUrl = ad.getPlayUrl();
			if (!playUrl.startsWith("http:"))
			{
				playUrl = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='" + playUrl + "'&authport=" + AuthManager.GetInstance().getAuthPort();
			}
			LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->playUrl-->" + playUrl);
			super.load(playUrl);
		}
		else
		{
			// With no Ad or play URL, nothing is loaded, and the preview state set above still
			// applies.
			LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad is null or ad.getPlayUrl is null-->");
		}
	}
	
	private void su_originalStart()
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStart-->");
		super.start();
	}
	
	private void su_originalPause()
	{
		super.pause();
	}
	
	private int su_originalGetDuration()
	{
		return super.getDuration();
	}
	
	private int su_originalGetCurrentPosition()
	{
		LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->su_originalGetCurrentPosition-->getPlayerState--->" + String.valueOf(getPlayerState()));
		// Reports 0 while the player is in STATE_PREPARED, and the superclass position in any
		// other state.
		return ((getPlayerState() == SkyPlayerParameter.SkyPlayerState.STATE_PREPARED) ? 0 : super.getCurrentPosition());
	}
	
	/**
	 * Passed to the superclass in su_originalInit. Each player event goes first to the ad event
	 * listener (when one is set) and then to the app's listener.
	 */
	private SkyAbstractPlayerListener mProxyPlayerListener = new SkyAbstractPlayerListener()
	{
		@Override
		public void onSeekComplete()
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onSeekComplete");
			if (m_skyPlayListener != null)
			{
				m_skyPlayListener.onSeekComplete();
			}
		}
		
		@Override
		public void onPrepared()
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onPrepared");
			
			// The app's onPrepared and the preview report run together in this Runnable. With an
			// ad event listener it is handed over; without one it runs at once.
			Runnable appTask = new Runnable()
			{
				@Override
				public void run()
				{
					if (m_skyPlayListener != null)
					{
						m_skyPlayListener.onPrepared();
					}
					if (null != m_skyPreviewListener)
					{
						m_skyPreviewListener.isPreview(mIsPreview, mPreviewTime);
					}
				}
			};
			if (m_IMironoAdEventListener != null)
			{
				m_IMironoAdEventListener.onPrepared(appTask);
			}
			else
			{
				appTask.run();
			}
		}
		
		@Override
		public void onInitDone(boolean bSuccess)
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInitDone");
			if (m_skyPlayListener != null)
			{
				m_skyPlayListener.onInitDone(bSuccess);
			}
		}
		
		@Override
		public void onInfo(SkyPlayerParameter.SkyPlayerInfo skyPlayerInfo, String message)
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInfo");
			
			if (m_IMironoAdEventListener != null)
			{
				// The ad listener receives what and extra values. The ordinal is used as what,
				// except that BUFFERING_START and BUFFERING_END become 701 and 702, and extra is
				// always the ordinal.
				int what = skyPlayerInfo.ordinal();
				// 701/702 对应MediaPlayer的缓冲开始/结束
				if (skyPlayerInfo.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START.ordinal())
				{
					what = 701;
				}
				else if (skyPlayerInfo.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END.ordinal())
				{
					what = 702;
				}
				
				m_IMironoAdEventListener.onInfo(what, skyPlayerInfo.ordinal());
			}
			
			if (m_skyPlayListener != null)
			{
				m_skyPlayListener.onInfo(skyPlayerInfo, message);
			}
		}
		
		@Override
		public void onError(SkyPlayerParameter.SkyPlayerError skyPlayerError)
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onError");
			
			if (m_IMironoAdEventListener != null)
			{
				// The error ordinal is passed as both values.
				m_IMironoAdEventListener.onError(skyPlayerError.ordinal(), skyPlayerError.ordinal());
			}
			
			if (m_skyPlayListener != null)
			{
				m_skyPlayListener.onError(skyPlayerError);
			}
		}
		
		@Override
		public void onCompletion()
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onCompletion");
			
			// As with onPrepared, completion reaches the app through the ad event listener when
			// one is set, or directly otherwise.
			Runnable appTask = new Runnable()
			{
				@Override
				public void run()
				{
					if (m_skyPlayListener != null)
					{
						m_skyPlayListener.onCompletion();
					}
				}
			};
			
			if (m_IMironoAdEventListener != null)
			{
				m_IMironoAdEventListener.onCompletion(appTask);
			}
			else
			{
				appTask.run();
			}
		}
		
		@Override
		public void onBufferingUpdate(int percent)
		{
			LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onBufferingUpdate");
			if (m_skyPlayListener != null)
			{
				m_skyPlayListener.onBufferingUpdate(percent);
			}
		}
	};
	
	/**
	 * The IAdPlayer given to VAdSDK in init. Each original* method reaches the real player through
	 * a su_ helper.
	 */
	private IAdPlayer mMironoAdPlayer = new IAdPlayer()
	{
		@Override
		public void originalStop()
		{
			su_originalStop();
		}
		
		@Override
		public int originalGetDuration()
		{
			return su_originalGetDuration();
		}
		
		@Override
		public void originalInit(Context context, IAdPlayerOperationHandler adPlayerOperationHandler, IAdPlayerEventListener adPlayerEventListener)
		{
			// Stored before the superclass init runs, so the forwarding methods and
			// mProxyPlayerListener can use them as soon as player events arrive.
			m_IMironoAdOperationHandler = adPlayerOperationHandler;
			m_IMironoAdEventListener = adPlayerEventListener;
			
			su_originalInit(context, mProxyPlayerListener);
		}
		
		@Override
		public int originalGetCurrentPosition()
		{
			return su_originalGetCurrentPosition();
		}
		
		@Override
		public void originalPrepare(String xmlSrc)
		{
			su_originalPrepare(xmlSrc);
		}

		@Override
		public void originalPause()
		{
			LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPause-->");
			su_originalPause();
		}

		// Reset has no effect on the underlying player.
		@Override
		public void originalReset()
		{
		}

		@Override
		public void originalSeek(int msec)
		{
			su_originalSeek(msec);
		}

		@Override
		public void originalStart()
		{
			su_originalStart();
		}

		@Override
		public boolean isAutoPushCurrentPosition()
		{
			return false;
		}
	};
}
