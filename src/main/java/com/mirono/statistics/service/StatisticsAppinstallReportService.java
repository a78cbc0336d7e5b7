/*
 * Builds a report address from device and app fields once, then sends each app-install event to it
 * as a one-message XML body. initBasicData stores the full address in url1, and
 * transferAppinstallMessage builds the XML on the caller's thread. A new background thread then
 * posts the XML through PageMessageParse.parseNokeep and logs the address, body and reply.
 * initBasicData must run first, because url1 stays null until it does and the thread reads url1
 * only when it runs.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.StringPrint;

import java.io.IOException;

/**
 * 应用安装统计服务
 * 
 */
public class StatisticsAppinstallReportService {

	/**
	 * Single shared instance, created lazily on the first getInstance call; url1 lives on it, so
	 * every caller reports to the same address.
	 */
	private static StatisticsAppinstallReportService instance = null;
	private StatisticsAppinstallReportService(){
	}
	public static StatisticsAppinstallReportService getInstance() {
		if (instance == null) {
			instance = new StatisticsAppinstallReportService();
		}
		return instance;
	}

	/*基本信息*/
	private String url1 = null;

	
	/**
	 * Each call starts again from the url argument, so repeated calls replace url1 rather than
	 * extend it. Null or blank values are skipped, and the rest are trimmed and appended as given.
	 * Example: url "base", oemid "a", uid " b ", all others null gives
	 * "base?oemid=a&uid=b&version=2.7&action=appinstallReport".
	 */
	public void initBasicData(String oemid, String uid, String appId,
			String appVersion, String packageName, String mac, String versioncode,
			String system, String chip, String product, String url) {
		this.url1 = url;
		StringBuffer httpUrlSendSB = new StringBuffer();
		if (null != oemid && !"".equals(oemid.trim())) {
			httpUrlSendSB.append("?oemid=" + oemid.trim());
		}
		if (null != uid && !"".equals(uid.trim())) {
			httpUrlSendSB.append("&uid=" + uid.trim());
		}
		if (null != packageName && !"".equals(packageName.trim())) {
			httpUrlSendSB.append("&packagename=" + packageName.trim());
		}
		if (null != appVersion && !"".equals(appVersion.trim())) {
			httpUrlSendSB.append("&appversion=" + appVersion.trim());
		}
		if (null != appId && !"".equals(appId.trim())) {
			httpUrlSendSB.append("&appid=" + appId.trim());
		}
		if (null != mac && !"".equals(mac.trim())) {
			httpUrlSendSB.append("&mac=" + mac.trim());
		}
		if (null != versioncode && !"".equals(versioncode.trim())) {
			httpUrlSendSB.append("&versioncode=" + versioncode.trim());
		}
		if (null != system && !"".equals(system.trim())) {
			httpUrlSendSB.append("&system=" + system.trim());
		}
		if (null != chip && !"".equals(chip.trim())) {
			httpUrlSendSB.append("&chip=" + chip.trim());
		}
		if (null != product && !"".equals(product.trim())) {
			httpUrlSendSB.append("&product=" + product.trim());
		}

		// The version and action parameters are added on every call, whatever the other fields
		// hold.
		httpUrlSendSB.append("&version=2.7");
		this.url1 = this.url1 + httpUrlSendSB.toString()+"&action=appinstallReport";
		StringPrint.print("创建会话接口 url 初始化=="+this.url1);
	}

	/**
	 * 在后台线程中发送应用安装消息
	 * 
	 * @param infotype
	 *            信息类别
	 * @param packageName
	 *            应用包名
	 * @param version
	 *            应用版本
	 * @param time
	 *            时间
	 * @param result
	 *            结果
	 */
	public void transferAppinstallMessage( int infotype, String packageName,
			String version, int time, int result) {

		// Declared final so the anonymous thread below can capture it; the XML is fixed before the
		// thread starts.
		final String xmlString = initXML(infotype,packageName,version,time,result);
		new Thread() {
			public void run() {
				// url1 is read when the thread runs, so a later initBasicData call can change the
				// address a pending send uses.
				sendPlayerCreateSession(url1, xmlString);
			}
		}.start();
	}

	/**
	 * 以XML格式向统计接口发送消息
	 * 
	 * @param url
	 *            接口地址
	 * @param xml
	 *            消息正文数据
	 */
	private void sendPlayerCreateSession(String url, String xml) {
		// All exceptions are printed and swallowed, and the reply is only logged, so the caller
		// gets no result or failure signal.
		try {
			PageMessageParse pageMessageParse = new PageMessageParse();
			StringPrint.print("访问地址="+url);
			StringPrint.print("访问参数="+xml);
			String strResult = pageMessageParse.parseNokeep(url, xml);
			StringPrint.print("结果=="+strResult);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps one info element in the envelope MessageArray (count 1), an empty Header, Array,
	 * Message type "appinstall" and Body, always in that nesting. Values are concatenated without
	 * escaping.
	 */
	private String initXML(int infotype, String appinstallPackage,
			String appinstallVersion, int time,int result) {
		StringPrint.print("大视野参数xml创建 被调用");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version='1.0' encoding='utf-8' standalone='no'?>");
		stringBuffer.append("<MessageArray count=\"1\" >");
		/*
		 * Header：信息头 文档头结束
		 */
		stringBuffer.append("<Header ");
		stringBuffer.append("/>");
		/*
		 * Message：信息(数组项 array)
		 */
		stringBuffer.append("<Array>");// 数组开始
		/*
		 * Message标签 由于数组是统一的所以Array中即使只有一项数据也要放在Array标签中
		 */
		stringBuffer.append("<Message type=\"appinstall\"   >");
		/*
		 * Body：信息体
		 */
		stringBuffer.append("<Body>");
		stringBuffer.append("CDATA[");
		
		// Example: infotype 1, package "p", version "v", time 5, result 0 gives <info infotype="1"
		// appinstall_package= "p" appinstall_version="v" time="5" result ="0"/>.
		stringBuffer.append( "<info infotype=\"" + infotype + "\" appinstall_package= \"" + appinstallPackage
				+ "\" appinstall_version=\"" +appinstallVersion +"\""+" time=\""+ time 
				+"\""+" result =\""+ result +"\""+"/>");

		stringBuffer.append("]");
		stringBuffer.append("</Body>");
		/*
		 * Message标签 结束
		 */
		stringBuffer.append("</Message>");
		/*
		 * Message：信息(数组项)结束
		 */
		stringBuffer.append("</Array>");

		stringBuffer.append("</MessageArray>");

		return stringBuffer.toString();
	}


}
