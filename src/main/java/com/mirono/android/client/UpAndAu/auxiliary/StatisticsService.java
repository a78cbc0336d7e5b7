/*
 * Builds upgrade reports for four events: download started, download succeeded, download failed
 * and update installed. It posts them to a report URL and parses the reply into a DataResult. Each
 * event method fills one ReportInfo through initData with type "updateDownload" and an event name
 * as value, wraps it in a one-element list and passes it to reportUpgradeInfo. The two posting
 * methods serialize the list through the MironoData singleton and post it with HttpUtil only while
 * NetworkUtils reports a connection. Otherwise, and for an empty URL or an empty list, they return
 * null.
 */
package com.mirono.android.client.UpAndAu.auxiliary;

import android.content.Context;
import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.HttpUtil;
import com.hg.library.utils.NetworkUtils;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 升级服务统计类，用于升级上报、客户端行为上报
 *
 */
public class StatisticsService{
	private static StatisticsService instance = null;
	private Context context;
	
	private StatisticsService(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance; the Context given on the first call is kept for all
	 * later network checks, and contexts passed on later calls are ignored.
	 */
	public static StatisticsService getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsService(context);
		}
		return instance;
	}
	
	/**
	 * Body content is generated only when all four of bodyContentRoot, bodyContentRootAttr,
	 * erroCode and erroContent contain non-whitespace text; otherwise it is the empty string.
	 * These four must be non-null, because trim is called on each.
	 */
	private ReportInfo initData(String appId, String appName,
			String appVersion, String bodyContentRoot,
			String bodyContentRootAttr, String erroCode, String erroContent,
			String hid, String newAppVersion, String oemId, String packageName,
			String resultCode, String type, String uId, String value) {
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.setAppId(appId);
		reportInfo.setAppName(appName);
		reportInfo.setAppVersion(appVersion);
		if (bodyContentRoot.trim().length() > 0
				&& bodyContentRootAttr.trim().length() > 0
				&& erroCode.trim().length() > 0
				&& erroContent.trim().length() > 0) {
			reportInfo.setBodyContent(MironoData.getInstance()
					.generateBodyContentInfo(bodyContentRoot,
							bodyContentRootAttr, erroCode, erroContent));
		} else {
			reportInfo.setBodyContent("");
		}
		reportInfo.setHid(hid);
		reportInfo.setNewAppVersion(newAppVersion);
		reportInfo.setOemid(oemId);
		reportInfo.setPackageName(packageName);
		reportInfo.setResultCode(resultCode);
		reportInfo.setType(type);
		reportInfo.setUid(uId);
		reportInfo.setValue(value);
		return reportInfo;
	}

	/**
	 * 上报开始下载升级信息
	 * 
	 * @param appId
	 * @param appName
	 * @param appVersion
	 * @param hid
	 * @param oemId
	 * @param packageName
	 * @param uId
	 * @param reportUrl
	 */
	public void startDownloadReport(String appId, String appName,
			String appVersion, String hid, String oemId, String packageName,
			String uId, String reportUrl) {

		// The four error-related arguments are empty, so initData leaves the body content empty
		// and only the event value "startDownload" distinguishes this report.
		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemId, packageName, "", "updateDownload", uId,
				"startDownload");

		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);

		reportUpgradeInfo(reportInfoList, reportUrl);

	}
	
	/**
	 * 上报下載完成
	 * 
	 * @param appId
	 * @param appName
	 * @param appVersion
	 * @param hid
	 * @param oemId
	 * @param packageName
	 * @param uId
	 * @param reportUrl
	 */
	public void downloadSuccessReport(String appId, String appName,
			String appVersion, String hid, String oemId, String packageName,
			String uId, String reportUrl) {

		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemId, packageName, "", "updateDownload", uId,
				"downloadSuccess");

		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);

		reportUpgradeInfo(reportInfoList, reportUrl);

	}

	/**
	 * 统计上报下載失敗
	 * 
	 * @param appId
	 * @param appName
	 * @param appVersion
	 * @param erroCode
	 * @param erroContent
	 * @param hid
	 * @param oemId
	 * @param packageName
	 * @param uId
	 * @param reportUrl
	 */
	public void downloadFaileReport(String appId, String appName,
			String appVersion, String erroCode, String erroContent,
			String hid, String oemId, String packageName, String uId,
			String reportUrl) {

		// Passing "DownloadFailInfo" and "erroCode" as root and attribute means a body is
		// generated only when the caller's erroCode and erroContent are both non-blank; with a
		// blank error code, the report goes out with an empty body.
		ReportInfo reportInfo = initData(appId, appName, appVersion, "DownloadFailInfo",
				"erroCode", erroCode, erroContent, hid, "", oemId,
				packageName, "", "updateDownload", uId, "downloadFaile");

		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);

		reportUpgradeInfo(reportInfoList, reportUrl);

	}

	
	/**
	 * 统计上报更新已安装
	 * @param appId
	 * @param appName
	 * @param appVersion
	 * @param hid
	 * @param oemId
	 * @param packageName
	 * @param uId
	 * @param reportUrl
	 */
	public void updateInstalledReport(String appId, String appName,
			String appVersion, String hid, String oemId, String packageName,
			String uId, String reportUrl) {

		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemId, packageName, "", "updateDownload", uId,
				"updateInstalled");

		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);

		reportUpgradeInfo(reportInfoList, reportUrl);

	}
	
	/**
	 * 上报更新
	 */
	public DataResult reportUpgradeInfo(List<ReportInfo> report,
			String reportUrl) {
		DataResult dataResult = null;
		// Returns null without any request when StringUtil.isNotNull rejects the URL.
		if (!StringUtil.isNotNull(reportUrl)) {
			return dataResult;
		}
		if (report != null && report.size() > 0) {
			if (!StringUtil.isNotNull(reportUrl)) {
				return dataResult;
			}
			InputStream in = null;
			boolean hasNetwork = NetworkUtils.isNetworkConnected(context);

			// With no connection, nothing is sent or queued and the method returns null.
			if (hasNetwork) {
				HttpUtil httpUtil = new HttpUtil();
				try {
					String parms = MironoData.getInstance()
							.generateUpgradeReportInfo(report);
					in = httpUtil.doPost(reportUrl, parms, -1, -1, null);
					dataResult = MironoData.getInstance().ParseDataResult(in);

				} finally {
					// The response stream is closed even when parsing throws. Exceptions are not
					// caught here, so they reach the caller.
					httpUtil.closeInputStream(in);
				}
			}
		}

		return dataResult;
	}
	
	/**
	 * 上报客户端行为
	 */
	public DataResult reportClientHehaviorInfo(List<ReportInfo> report,
			Map<String, String> bodyMap, String reportUrl) {
		// Same flow as reportUpgradeInfo, except that bodyMap is serialized together with the
		// report list through generateClientHehaviorInfo.
		DataResult dataResult = null;
		if (!StringUtil.isNotNull(reportUrl)) {
			return dataResult;
		}
		
		
		if (report != null && report.size() > 0) {
			if (!StringUtil.isNotNull(reportUrl)) {
				return dataResult;
			}
			InputStream in = null;
			boolean hasNetwork = NetworkUtils.isNetworkConnected(context);

			if (hasNetwork) {
				HttpUtil httpUtil = new HttpUtil();
				try {
					String parms = MironoData.getInstance()
							.generateClientHehaviorInfo(report,bodyMap);
					in = httpUtil.doPost(reportUrl, parms, -1, -1, null);
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "utf-8");
					dataResult = MironoData.getInstance().ParseDataResult(in);
					return dataResult;
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					httpUtil.closeInputStream(in);
				}
			}
		}

		return dataResult;
	}
	

}
