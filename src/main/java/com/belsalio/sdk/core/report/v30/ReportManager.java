/*
 * Builds a statistics report URL by filling placeholders in a caller-supplied template and passes
 * it to the statistics library's ReportManager for a GET request. The single shared instance is
 * reached through getInstance. Each call stamps the current time and a new session id, then
 * appends the caller's extra query text.
 */
package com.belsalio.sdk.core.report.v30;

import android.annotation.SuppressLint;

import com.belsalio.sdk.core.Utils.v30.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ReportManager {
	
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ReportManager reportManager = new ReportManager();
	public static final String Start = "0";
	public static final String Stop = "1";
	public static ReportManager getInstance() {
		return reportManager;
	}
	
	/**
	 * 
	 * @param uv uv值
	 * @param type 开机:1 导航:3
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	public void report(String Reportvalue,int uv,String type,String mReportUrl,String posid ){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String StartDate = formatter.format(new Date());
		// {bigtype} takes at most the first two characters of posid, so "305" becomes "30" and "3"
		// stays "3"; a null posid throws.
		String mUrl = mReportUrl.replace("{bigtype}", posid.length()>2?posid.substring(0, 2):posid);
		// The start time uses the device's local clock in yyyyMMddHHmmss form.
		mUrl  = mUrl.replace("<uv>", String.valueOf(uv)).replace("<type>",type).replace("<starttime>", StartDate);
		String sessionid = creatSessionId();
		mUrl = mUrl.replace("<sessionid>", sessionid );
		// Reportvalue is appended after "&" exactly as given, with no URL encoding.
		mUrl = mUrl + "&" + Reportvalue;
		Lg.d("ReportManager , report() , mUrl------------->"+mUrl);
		com.mirono.statistics.report.ReportManager.getInstance().doGetReport(mUrl);

	}

	/**
	 * 生成会话ID
	 */
	private String creatSessionId(){
		long curTime = System.currentTimeMillis();
		Random random = new Random();
		int randomInt = random.nextInt(10000000);
		// The millisecond time and a random value from 0 to 9999999 are joined without padding, so
		// the length varies; for example, 1000 and 42 give "100042".
		return ""+curTime+randomInt;
	}
	
	
	/**
	 * 广告位id定义常量
	 *
	 */
	public class Position{
		
		
		public static final String  Boot = "1";
		public static final String  ApkStart = "2";
		public static final String  Navigation = "3";
		public static final String  Poster = "4";
		public static final String  VideoView = "5";
		public static final String  Paster = "6";
		public static final String  Playercontrolbar = "7";
		public static final String  Floatinglayer = "8";
		
		
	}
	
	
}
