/*
 * Shows overlay ads during playback, timed by player position. setData files each media entry in
 * hashmap under its start time. start looks up the entry for the current position minus the TVC
 * total and shows either a scrolling text bar or a SudokuView. notice ends the ad once the
 * position reaches lengthTime, and stop or reset tear the overlay down. open handles a click on
 * the shown ad according to its skip type and reports the click. mRealtime, written by start, is
 * the key open reads, so open only acts on the entry start last chose.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdTextView;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.belsalio.sdk.core.view.v30.SudokuView;
import cn.sellario.hotcastsdk.network.Md5Hasher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 片中情况
 */
public class AdPosTVDListener extends AdPosBaseListener {

	/**
	 * Per-entry display data stored in hashmap. setData always builds it with resourceId -1, so
	 * start passes the source string on rather than a resource id.
	 */
	class Image {
		// 宽度
		int width;
		// 高度
		int height;
		// 资源文件
		int resourceId;
		// 图片资源
		String url;
		// 位置
		int mediaPosition;
		// skipType为1或2时的URL
		String webURl;
		MediaInfo mediaInfo;

		@Override
		public String toString() {
			return "<width=" + width + ",height=" + height + ",r=" + resourceId + ",a=" + mediaPosition + ",webURl=" + webURl + ",url=" + url + ",mediaInfo=" + mediaInfo + ">";
		}

		public Image(int width, int height, int resourceId, String urlTmp, int mediaPosition, String webUrl, MediaInfo media) {
			super();
			this.width = width;
			this.height = height;
			this.resourceId = resourceId;
			this.mediaPosition = mediaPosition;
			this.webURl = webUrl;
			this.url = urlTmp;
			this.mediaInfo = media;
		}
	}

	/**
	 * Download thread started by open for skip type 1. stop, reset, open and the handler clear
	 * this reference.
	 */
	Thread thread;

	// 和传过来的广告序号对应
	private int mAdPosition;

	// 数据资源
	private Map<Integer, Object> hashmap;

	// 添加的视图
	private SudokuView sudokuView;

	// 下载APK的管理器
	private DownloadAPkManager mAPkManager;

	// 完整的起播时间
	private int mRealtime;

	// 点播的广告是否播放
	private boolean isView = false;

	// 片中结束时间
	private int lengthTime = -1;

	// 滚动字幕
	private RelativeLayout relativeLayout;
	private AdTextView textView;

	// TVC广告总时长,从播放位置中扣除
	private int mTVCAdAllLength = 0;

	// 判断是否是滚动字幕
	private boolean isTextView;

	// 跳转到连接弹出的对话框
	private android.app.AlertDialog dialog;

	/**
	 * Filled by the download thread in open and read on the main thread by handler once message 1
	 * arrives.
	 */
	private byte[] picByte;
	private ImageView imageview;
	/**
	 * Runs on the main looper, so the decoded bitmap can be set on imageview. If stop or reset has
	 * already cleared picByte, the message is ignored.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (picByte != null) {
					Bitmap addbmp = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
					imageview.setImageBitmap(addbmp);
					thread = null;
				}
				break;
			}

		}
	};

	private AdWebView webView;

	/**
	 * positionTmp 10 makes start size and place the SudokuView from the entry's own width, height
	 * and mediaPosition. Any other value gives 0, 0 and positionTmp itself.
	 */
	public AdPosTVDListener(int positionTmp) {
		super();
		this.mAdPosition = positionTmp;
		hashmap = new HashMap<Integer, Object>();
	}

	/**
	 * 解析数据
	 * 
	 * @param adPos
	 */
	@Override
	public void setData(AdPos adPos) {
		Lg.e("AdPosTVDListener , setData()");
		// Empty fields default to width and height 200, mediapos 9 and starttime 0. Only the first
		// entry per start time is kept: two entries with empty starttime both map to key 0, and
		// the second is dropped. Non-numeric strings make Integer.valueOf throw
		// NumberFormatException.
		for (MediaInfo mediaInfo : adPos.mediaInfoList) {
			if (!"3".equals(mediaInfo.getViewtype())) {
				int w = Integer.valueOf((!TextUtils.isEmpty(mediaInfo.getWidth()) ? mediaInfo.getWidth() : "200"));
				int h = Integer.valueOf((!TextUtils.isEmpty(mediaInfo.getHeight()) ? mediaInfo.getHeight() : "200"));
				int a = Integer.valueOf((!TextUtils.isEmpty(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "9"));
				int starttime = Integer.valueOf((TextUtils.isEmpty(mediaInfo.getStarttime()) ? "0" : mediaInfo.getStarttime()));
				if (!hashmap.containsKey(starttime)) {
					hashmap.put(starttime, new Image(w, h, -1, mediaInfo.getSource(), a, mediaInfo.getUrl(), mediaInfo));
				}
			} else if ("3".equals(mediaInfo.getViewtype())) {
				// For viewtype 3, mediapos survives only when it is exactly "0". Any other value,
				// empty included, becomes 9, and the size is stored as 0 by 0.
				int a = Integer.valueOf(("0".equals(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "9"));
				int starttime = Integer.valueOf((TextUtils.isEmpty(mediaInfo.getStarttime()) ? "0" : mediaInfo.getStarttime()));
				if (!hashmap.containsKey(starttime)) {
					hashmap.put(starttime, new Image(0, 0, -1, mediaInfo.getSource(), a, mediaInfo.getUrl(), mediaInfo));
				}
			}
		}
		
		super.setData(adPos);
	}

	/**
	 * Keys are start times without the TVC ads, so the lookup subtracts mTVCAdAllLength. Example:
	 * TVC total 15 and position 75 give key 60. Returns true when an overlay was shown now or is
	 * still showing.
	 */
	public boolean start(int mpCurrentPosition) {
		Lg.e("AdPosTVDListener , start() , mpCurrentPosition = " + mpCurrentPosition);
		boolean isStart = false;
		if (hashmap.get(mpCurrentPosition - mTVCAdAllLength) != null) {
			// A position of -1 stores -1 as mRealtime instead of the offset key used in the
			// lookup.
			if (mpCurrentPosition != -1) {
				mRealtime = mpCurrentPosition - mTVCAdAllLength;
			} else {
				mRealtime = -1;
			}
			// Tears down the previous overlay first so two ads never stack.
			if (sudokuView != null || isTextView) {
				stop();
			}
			int itemtime = Integer.valueOf((TextUtils.isEmpty((((Image) hashmap.get(mRealtime)).mediaInfo.getLength())) ? "5" : (((Image) hashmap.get(mRealtime)).mediaInfo.getLength())));
			// The end time is in player time, not key time: length 10 at position 75 gives
			// lengthTime 85. An empty length counts as 5.
			lengthTime = itemtime + mpCurrentPosition;
			String viewType = ((Image) hashmap.get(mRealtime)).mediaInfo.getViewtype();
			Lg.e("AdPosTVDListener , start() , viewType = " + viewType);
			if ("3".equals(viewType)) {
				isView = true;
				isTextView = true;
				String text = ((Image) hashmap.get(mRealtime)).mediaInfo.getSource();
				// The text bar is built once and reused; later text entries only swap the text.
				// Its width is screen width plus the text width, measured with a default Paint
				// rather than the size-26 text set below.
				if (text != null && textView == null && relativeLayout == null) {
					DisplayManagers displayManager = DisplayManagers.getInstance();
					displayManager.init(mViewGroup.getContext());
					Paint paint = new Paint();
					float textLength = paint.measureText(text);
					int w = (int) textLength;
					textView = new AdTextView(mViewGroup.getContext());
					LayoutParams text_Parames = new LayoutParams(displayManager.getScreenWidth() + w, LayoutParams.WRAP_CONTENT);
					text_Parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					textView.setTextSize(26);
					textView.setTextColor(Color.WHITE);
					textView.setIncludeFontPadding(true);
					textView.setGravity(Gravity.RIGHT);
					relativeLayout = new RelativeLayout(mViewGroup.getContext());
					relativeLayout.setGravity(Gravity.RIGHT);
					relativeLayout.setBackgroundColor(Color.parseColor("#4b000000"));
					relativeLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(mViewGroup.getContext(), 30));
					LayoutParams param = new LayoutParams(displayManager.getScreenWidth() + w, LayoutParams.WRAP_CONTENT);
					relativeLayout.addView(textView, param);
					mViewGroup.addView(relativeLayout, text_Parames);
					// Added hidden and made visible only after its text is set and scrolling has
					// started.
					relativeLayout.setVisibility(View.INVISIBLE);
				}
				// With null text nothing is shown and isStart stays false, although isView and
				// isTextView are already true.
				if (text != null) {
					textView.setText(text); // text是要滚动字幕的文字
					textView.startScroll();
					relativeLayout.setVisibility(View.VISIBLE);
					isStart = true;
				}
			} else {
				// 场中广告只上报一个曝光效果
				ReportManager rManager = ReportManager.getInstance();
				Lg.e("片中场景广告汇报");
				// Exposure report with type 0. open makes the same call with type 1 for a click.
				rManager.report(((Image) hashmap.get(mRealtime)).mediaInfo.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
				mAdPosStatusListener.onAdStart();
				// Size and placement come from the entry only when mAdPosition is 10; see the
				// constructor.
				sudokuView = new SudokuView(mViewGroup.getContext(), mAdPosition == 10 ? ((Image) hashmap.get(mRealtime)).width : 0, mAdPosition == 10 ? ((Image) hashmap.get(mRealtime)).height : 0,
						mAdPosition == 10 ? ((Image) hashmap.get(mRealtime)).mediaPosition : mAdPosition, false);
				String innerText = ((Image) hashmap.get(mRealtime)).mediaInfo.getInnercontent();
				String source = ((Image) hashmap.get(mRealtime)).mediaInfo.getSource();
				String inurl = ((Image) hashmap.get(mRealtime)).mediaInfo.getInnersource();
				String Innernamepos = ((Image) hashmap.get(mRealtime)).mediaInfo.getInnernamepos();
				// An empty innermediapos defaults to 9.
				int innerMediaPos = !TextUtils.isEmpty(((Image) hashmap.get(mRealtime)).mediaInfo.getInnermediapos()) ? Integer.valueOf(((Image) hashmap.get(mRealtime)).mediaInfo.getInnermediapos()) : 9;
				if (((Image) hashmap.get(mRealtime)).resourceId == -1)
					sudokuView.setDataEmbedded(innerText, source, 0, innerMediaPos, inurl, Innernamepos, ((Image) hashmap.get(mRealtime)).mediaInfo);
				else
					sudokuView.setDataEmbedded(innerText, mAdPosition == 10 ? String.valueOf(((Image) hashmap.get(mRealtime)).resourceId) : source, 0, innerMediaPos, inurl, Innernamepos, ((Image) hashmap.get(mRealtime)).mediaInfo);
				// RemoverView lets the SudokuView end itself through stop before notice reaches
				// lengthTime.
				sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {

					@Override
					public void RemoverView() {
						stop();
					}

					@Override
					public void getCurrentTime(int currentTime) {
					}
				});
				mViewGroup.addView(sudokuView);
				isView = true;
				isStart = true;
			}
		} else {
			// With no entry at the offset key, a position of -1 that has an entry at key -1 gets a
			// SudokuView with fixed image URLs, timer value 5, position 9 and namepos "12".
			// Neither lengthTime nor mRealtime is updated on this path.
			if (mpCurrentPosition == -1 && hashmap.get(mpCurrentPosition) != null) {
				mAdPosStatusListener.onAdStart();
				sudokuView = new SudokuView(mViewGroup.getContext(), mAdPosition == 10 ? ((Image) hashmap.get(mpCurrentPosition)).width : 0, mAdPosition == 10 ? ((Image) hashmap.get(mpCurrentPosition)).height
						: 0, mAdPosition == 10 ? ((Image) hashmap.get(mpCurrentPosition)).mediaPosition : mAdPosition, false);
				sudokuView.setDataEmbedded("", "http://imgstbox.example/img/new_img/2015/09/08/2015090814575833690.jpg", 5, 9, "http://imgadmin.example/img/new_img/2015/09/28/2015092817380151305.png", "12", ((Image) hashmap.get(mpCurrentPosition)).mediaInfo);
				sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {

					@Override
					public void RemoverView() {
						stop();
					}

					@Override
					public void getCurrentTime(int currentTime) {
					}
				});
				mViewGroup.addView(sudokuView);
				isView = true;
				isStart = true;
			} else {
				// No new entry: return true while a text bar or SudokuView is still active.
				if (isTextView || (sudokuView != null && isView))
					isStart = true;
			}
		}
		return isStart;
	}

	/**
	 * Returns true while the caller may carry on. It returns false only when an ad reached its end
	 * and stop tore it down. Example: lengthTime 85 at position 85 calls stop. When nothing is
	 * shown, or lengthTime is still -1, it returns true.
	 */
	public boolean notice(int mpCurrentPosition) {
		Lg.d("AdPosTVDListener , notice() , Currenttime = " + mpCurrentPosition);
		boolean isReset = true;// 是否需要执行后续命令
		if (isView) {
			if (lengthTime != -1) {
				if (lengthTime <= mpCurrentPosition) {// 广告结束
					isReset = stop();
				}
			}
		}
		return isReset;
	}

	/**
	 * Returns false after tearing down an active ad and true when nothing was showing. Unlike
	 * reset, it calls onAdEnd.
	 */
	public boolean stop() {
		boolean isReset = false;// 是否需要执行后续命令
		if (isView) {
			isView = false;
			if (picByte != null || thread != null) {
				picByte = null;
				thread = null;
			}
			if (sudokuView != null) {
				sudokuView.StopTask();
				mViewGroup.removeView(sudokuView);
				sudokuView = null;
			}
			if (webView != null) {
				mViewGroup.removeView(webView);
				sudokuView = null;
			}
			// The text bar is only hidden, not removed, so start's textView == null check skips
			// rebuilding it next time.
			if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && isTextView) {
				isTextView = false;
				textView.stopScroll();
				relativeLayout.setVisibility(View.INVISIBLE);
			}
			mAdPosStatusListener.onAdEnd();
		} else {
			isReset = true;
		}
		return isReset;
	}

	/**
	 * Same teardown as stop but without onAdEnd. Returns false if something was showing, true
	 * otherwise.
	 */
	public boolean reset() {
		boolean isReset = false;// 是否需要执行后续命令
		if (isView) {
			//picByte仅仅只在用户点击下面会有数据.这里回收即可.
			if (picByte != null || thread != null) {
				picByte = null;
				thread = null;
			}
			isView = false;
			if (sudokuView != null) {
				sudokuView.StopTask();
				mViewGroup.removeView(sudokuView);
			}
			if (webView != null) {
				mViewGroup.removeView(webView);
			}
			sudokuView = null;
			if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && isTextView) {
				isTextView = false;
				textView.stopScroll();
				relativeLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			isReset = true;
		}
		return isReset;
	}

	/**
	 * Acts only while an ad is showing and uses the entry at mRealtime, so it needs a prior start
	 * that found an entry.
	 */
	public void open() {
		Lg.e("AdPosTVDLiveListener , open()");
		if (isView) {
			Image mImage = (Image) hashmap.get(mRealtime);
			if (mImage != null) {
				String skipType = ((Image) hashmap.get(mRealtime)).mediaInfo.getSkiptype();
				Lg.e("AdPosTVDLiveListener , open() , skipType = " + skipType);
				if ("1".equals(skipType)) {
					// Drops any earlier download state before a new dialog starts another.
					if (picByte != null || thread != null) {
						picByte = null;
						thread = null;
					}
					android.app.AlertDialog.Builder mDialog = new AlertDialog.Builder(mViewGroup.getContext());
					dialog = mDialog.create();
					dialog.show();
					DisplayManagers.getInstance().init(mViewGroup.getContext());
					// The dialog is square at 30% of screen width: 1920 wide gives 576 by 576.
					// setLayout comes after show.
					int width = (int) (0.3 * DisplayManagers.getInstance().getScreenWidth());
					Lg.e("handlerMediaInfoSkip() , width = " + width);
					dialog.getWindow().setLayout(width, width);
					imageview = new ImageView(mViewGroup.getContext());
					RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					imageview.setLayoutParams(imageParams);
					dialog.setContentView(imageview);
					// Downloads webURl off the main thread and reads the whole body into memory in
					// 1024-byte chunks. Only a 200 response posts message 1. An IOException is
					// printed and the dialog stays empty.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// 在这里进行http请求,下载图片
							try {
								// mRealtime is read when the thread runs, so a start in the
								// meantime changes which entry's URL is fetched.
								String uri = ((Image) hashmap.get(mRealtime)).webURl;
								URL url = new URL(uri);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								conn.setRequestMethod("GET");
								conn.setReadTimeout(10 * 1000);
								if (conn.getResponseCode() == 200) {
									InputStream fis = conn.getInputStream();
									// 把图片包做流处理 ，捕获到本地
									// ByteArrayOutputStream：产生一个byte数组，接受写入的stream,网络流图片转化成数组，
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									byte[] bytes = new byte[1024];
									int length = 0;
									while ((length = fis.read(bytes)) != -1) {// 网络流写入缓冲区时，写入成功的字节数不一定是缓冲区的长度,所以按实际读取的长度写入
										bos.write(bytes, 0, length);
									}
									picByte = bos.toByteArray();
									bos.close();
									fis.close();
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);// 通知UI线程，进行图片的更新
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					};
					thread = new Thread(runnable);
					thread.start();
				} else if ("2".equals(skipType)) {
					final AlertDialog mWebDialog = new AlertDialog.Builder(mViewGroup.getContext()).create();
					mWebDialog.show();
					mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					AdWebView adWebView = new AdWebView(mViewGroup.getContext(), lp);
					adWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {

						@Override
						public void onExit() {
							mWebDialog.cancel();

						}
					});
					mWebDialog.setContentView(adWebView);
					String url = ((Image) hashmap.get(mRealtime)).webURl;
					Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = " + url);
					if (url != null && !url.contains("http://") && !url.contains("https://")) {
						url = "http://" + url;
						Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = " + url);
					}
					adWebView.loadUrl(url);
				} else if ("3".equals(skipType)) {
					String Package = ((Image) hashmap.get(mRealtime)).mediaInfo.getPkgname();
					String url = ((Image) hashmap.get(mRealtime)).mediaInfo.getUrl();
					String fileName = "";
					if (url != null) {
						// The name is characters 8 to 23 of the MD5 hex of the URL, 16 characters
						// plus ".apk". A null URL leaves it empty.
						fileName = Md5Hasher.md5Hex(url).substring(8, 24) + ".apk";
					}
					String appName = ((Image) hashmap.get(mRealtime)).mediaInfo.getName();
					// An installed package is started, through the entry's action if one is set or
					// its launch intent otherwise. A missing launch intent returns early, which
					// also skips the click report below.
					if (DeviceUtil.checkPackageExist(mViewGroup.getContext(), Package)) {
						Intent intent = new Intent();
						if (!TextUtils.isEmpty(((Image) hashmap.get(mRealtime)).mediaInfo.getAction())) {
							intent.setAction(((Image) hashmap.get(mRealtime)).mediaInfo.getAction());
						} else {
							intent = mViewGroup.getContext().getPackageManager().getLaunchIntentForPackage(Package);
							if (intent == null) {
								return;
							}
						}
						try {
							// Extras from the apkinfo JSON are added until the first missing key.
							// The activity starts even if the JSON fails to parse.
							JSONObject jsonObject = new JSONObject(((Image) hashmap.get(mRealtime)).mediaInfo.getApkinfo());
							String intentMid = jsonObject.getString("intentMid");
							intent.putExtra("intentMid", intentMid);
							String fromApp = jsonObject.getString("fromApp");
							intent.putExtra("fromApp", fromApp);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mViewGroup.getContext().startActivity(intent);
					} else {
						// Created once with the first entry's file and app names, then reused for
						// every later download.
						if (mAPkManager == null) {
							mAPkManager = new DownloadAPkManager(mViewGroup.getContext(), fileName, appName);
						}
						mAPkManager.startDownload(url);
					}
				}
				// A click is reported with type 1 for skip types 1, 2 and 3.
				if ("1".equals(skipType) || "2".equals(skipType)|| "3".equals(skipType)) {	
					Lg.d("播放中浮层配了二级跳转,需要汇报,go to report");
					 ReportManager rManager = ReportManager.getInstance();
					 rManager.report(((Image) hashmap.get(mRealtime)).mediaInfo.getReportvalue(), 1, "0", mReportUrl, mAdPos.id.substring(0, 2));
				}
			}
		}
	}

	// 设置TVC广告总时长
	public void setTime(int mTVCAdTotallength) {
		// Must be set before start, since start subtracts it from the player position to find the
		// entry key.
		this.mTVCAdAllLength = mTVCAdTotallength;
	}
}
