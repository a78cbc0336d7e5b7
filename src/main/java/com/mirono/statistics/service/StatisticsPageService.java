/*
 * Sends page-browsing statistics to a remote endpoint through one shared instance obtained from
 * getInstance. initBasicData must run first: it fills a HeaderBean and builds the base report URL
 * from the non-blank identifiers. Each sendMessage call bumps the static message counter, appends
 * a fresh millisecond stamp to that URL and builds a JSON body by string concatenation. It then
 * hands the URL and body to PageMessageParse.parseNokeep on a new thread. The transfer methods are
 * shortcuts that fix some of the report fields.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.StringPrint;
import com.mirono.statistics.util.StringUtil;

import java.io.IOException;

/**
 * 页面统计服务
 * 
 */
public class StatisticsPageService {

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static StatisticsPageService instance = null;

	private StatisticsPageService() {
	}

	public static StatisticsPageService getInstance() {
		if (instance == null) {
			instance = new StatisticsPageService();
		}
		return instance;
	}

	/* 消息ID */
	public static int messageID = 0;
	/* 消息头数据对象 */
	private HeaderBean headerBean = null;
	/**
	 * Base URL with its query string, assigned by initBasicData; sendMessage reads it, so
	 * initialisation must come first.
	 */
	private String url1 = null;

	public void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName, String url, int maxMsgCount) {
		this.headerBean = new HeaderBean();
		headerBean.setHid(hid);
		headerBean.setOemid(oemid);
		headerBean.setUid(uid);
		headerBean.setAppId(appId);
		headerBean.setAppVersion(appVersion);
		headerBean.setPackageName(packageName);
		// The version "2.7" is also hard-coded into the query string below, so the two must be
		// changed together.
		headerBean.setVersion("2.7");


		this.url1 = url;
		// Each parameter is appended only when it is non-null and not blank after trimming, and
		// its value is trimmed. For example, oemid "A", hid " " and uid "u1" give
		// "?oemid=A&uid=u1".
		StringBuffer httpUrlSendSB = new StringBuffer();
		if (null != oemid && !"".equals(oemid.trim())) {
			httpUrlSendSB.append("?oemid=" + oemid.trim());
		}
		if (null != hid && !"".equals(hid.trim())) {
			httpUrlSendSB.append("&hid=" + hid.trim());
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

		httpUrlSendSB.append("&version=2.7");
		// With url "base", that example becomes
		// "base?oemid=A&uid=u1&version=2.7&action=EpgReport".
		this.url1 = this.url1 + httpUrlSendSB.toString()+"&action=EpgReport";
		
		StringPrint.print("页面统计接口url地址  初始化成功=="+this.url1);
	}

	/**
	 * 发送消息处理
	 * 
	 * @param epgid
	 *            页面ID
	 * @param pagetype
	 *            页面类别
	 * @param moduletype
	 *            模块类别
	 * @param focusid
	 *            焦点ID
	 * @param focustype
	 *            焦点类别
	 * @param pagenum
	 *            页码
	 * @param action
	 *            页面动作
	 * @param input
	 *            3D界面专用
	 * @param input2
	 *            搜索字段
	 * @param midlist
	 *            内容列表
	 * @param position
	 *            播放位置，例如影片播放到多少秒，仅在记录影片播放位置时有效
	 * @param did
	 *            依附关系识别码，例如支付验证过程，此字段为订单号
	 */
	public void sendMessage(String epgid, String pagetype,
			String moduletype, String focustype, String focusid, String pagenum,
			String action, String input, String input2, String midlist,
			String position, String did) {

		// The counter is incremented before it is read, so the first message gets id 1.
		setMessageID();
		final  String messageID =getMessageID()+"";
		// The lastid field is always sent empty.
		final String lastID = "";
		String stampTemp = getStamp();
		// The stamp is taken once per call, so every request URL carries its own time.
		final String tempUrl = url1 + "&stamp=" + stampTemp;
		// The JSON is built on the caller's thread; only the network exchange runs in the
		// background. The locals are final so the anonymous thread can capture them.
		final String jsonString = initJson(epgid,messageID,lastID,pagetype,moduletype,focustype,focusid,pagenum,action,input,input2,midlist,position,did);
		// A new thread is started for every message, so sendMessage returns at once. Errors in the
		// send are only printed and never reach the caller.
		new Thread() {
			public void run() {
				sendMessageJson(tempUrl, jsonString);
			}
		}.start();
	}
	
	private String initJson(String epgid,  String messageID,	 String lastID,
			 String pagetype, String moduletype, String focustype,	 
			 String focusid,	 String pagenum,	 String action,	 String input,	 
			 String input2,	 String midlist,	 String position,	 String did	 
			){
				// Any value that StringUtil.isNotEmpty rejects is replaced by an empty string, so
				// every JSON field gets a value.
				if (!StringUtil.isNotEmpty(epgid)) {
					epgid = "";
				}
				if (!StringUtil.isNotEmpty(messageID)) {
					messageID = "";
				}
				if (!StringUtil.isNotEmpty(lastID)) {
					lastID = "";
				}
				if (!StringUtil.isNotEmpty(pagetype)) {
					pagetype = "";
				}
				if (!StringUtil.isNotEmpty(moduletype)) {
					moduletype = "";
				}
				if (!StringUtil.isNotEmpty(focustype)) {
					focustype = "";
				}
				if (!StringUtil.isNotEmpty(focusid)) {
					focusid = "";
				}
				if (!StringUtil.isNotEmpty(pagenum)) {
					pagenum = "";
				}
				if (!StringUtil.isNotEmpty(action)) {
					action = "";
				}
				if (!StringUtil.isNotEmpty(input)) {
					input = "";
				}
				if (!StringUtil.isNotEmpty(input2)) {
					input2 = "";
				}
				if (!StringUtil.isNotEmpty(midlist)) {
					midlist = "";
				}
				if (!StringUtil.isNotEmpty(position)) {
					position = "";
				}
				if (!StringUtil.isNotEmpty(did)) {
					did = "";
				}
				
				// The body has a top-level type "PageBrowsing" and name "epg", plus a nested "epg"
				// object holding the fields in fixed order. The values are inserted as given
				// between quotes, and did is last, so it has no trailing comma.
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("{");
				stringBuffer.append("\"type\": \"PageBrowsing\",");
				stringBuffer.append("\"name\": \"epg\",");
				stringBuffer.append("\"epg\": {");
				stringBuffer.append("\"epgid\": \"" + epgid + "\",");
				stringBuffer.append("\"id\": \"" + messageID + "\",");
				stringBuffer.append("\"lastid\": \"" + lastID + "\",");
				stringBuffer.append("\"pagetype\": \"" + pagetype + "\",");
				stringBuffer.append("\"moduletype\": \"" + moduletype+ "\",");
				stringBuffer.append("\"focustype\": \"" + focustype+ "\",");
				stringBuffer.append("\"focusid\": \"" + focusid+ "\",");
				stringBuffer.append("\"pagenum\": \"" + pagenum+ "\",");
				stringBuffer.append("\"action\": \"" + action+ "\",");
				stringBuffer.append("\"input\": \"" + input+ "\",");
				stringBuffer.append("\"input2\": \"" + input2+ "\",");
				stringBuffer.append("\"midlist\": \"" + midlist+ "\",");
				stringBuffer.append("\"position\": \"" + position+ "\",");
				stringBuffer.append("\"did\": \"" + did+ "\"");
				stringBuffer.append("}");
				stringBuffer.append("}");
				StringPrint.print("初始化json为 "+stringBuffer.toString());
				return stringBuffer.toString();
	}
	
	/**
	 * Returns the current time in epoch milliseconds as a decimal string.
	 */
	private String getStamp(){
		String timestamp = null;
		try {
			// 时间戳:毫秒数
			timestamp =System.currentTimeMillis()+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * 以JSON格式向统计接口发送消息
	 * 
	 * @param url
	 *            接口地址
	 * @param xml
	 *            消息正文数据
	 */
	private void sendMessageJson(String url, String xml) {
		// A new parser is used per message. Both exception branches only print the stack trace, so
		// the background thread ends quietly on failure.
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
	 * 发送访问动作
	 * 
	 * @param epgid
	 *            页面ID
	 * @param pagetype
	 *            页面类别
	 * @param moduletype
	 *            模块类别
	 * @param focusid
	 *            焦点ID
	 * @param focustype
	 *            焦点类别
	 * @param action
	 *            页面动作
	 */
	public void transferActionMessage(String epgid, String pagetype,
			String moduletype, String focusid, String focustype, String action) {
		// This method takes focusid before focustype, while sendMessage takes focustype first, so
		// the arguments are passed in swapped order. pagenum and the remaining optional fields are
		// sent empty.
		sendMessage(epgid, pagetype, moduletype, focustype, focusid, "", action,
				"", "", "", "", "");
	}

	/**
	 * 发送访问动作和内容ID列表
	 * 
	 * @param epgid
	 *            页面ID
	 * @param pagetype
	 *            页面类别
	 * @param moduletype
	 *            模块类别
	 * @param focusid
	 *            焦点ID
	 * @param pagenum
	 *            页码
	 * @param midlist
	 *            内容列表
	 */
	public void transferActionContentMessage(String epgid, String pagetype,
			String moduletype, String focusid, String pagenum, String midlist) {
		// focustype is fixed to "content" and action to "enter"; only pagenum and midlist carry
		// extra data.
		sendMessage(epgid, pagetype, moduletype, "content", focusid, pagenum,
				"enter", "", "", midlist, "", "");
	}

	/**
	 * 显示搜索结果信息
	 * 
	 * @param epgid
	 *            页面ID
	 * @param pagetype
	 *            页面类别
	 * @param moduletype
	 *            模块类别
	 * @param focusid
	 *            焦点ID
	 * @param input
	 *            3D界面专用
	 * @param input2
	 *            搜索字段
	 */
	public void transferSearchMessage(String epgid, String pagetype,
			String moduletype, String focusid, String input, String input2) {
		// Same fixed focustype and action as the content report, but it carries input and input2
		// instead of a page number and list.
		sendMessage(epgid, pagetype, moduletype, "content", focusid, "",
				"enter", input, input2, "", "", "");
	}

	/**
	 * 发送访问动作
	 * 
	 * @param epgid
	 *            固定填写MTV
	 * @param moduletype
	 *            固定填写MTV
	 * @param focusid
	 *            focustype为column时表示栏目ID，为content时表示影片ID
	 * @param focustype
	 *            column|content
	 * @param action
	 *            enter|operate|exit
	 */
	public void transferMagictvActionMessage(String epgid, String moduletype,
			String focusid, String focustype, String action) {
		// pagetype is always "magictv"; the caller supplies the rest of the focus and action data.
		sendMessage(epgid, "magictv", moduletype, focustype, focusid, "",
				action, "", "", "", "", "");
	}

	/**
	 * The counter is static, so it is shared by every report regardless of which reference to the
	 * instance sent it.
	 */
	public static int getMessageID() {
		return messageID;
	}

	/**
	 * Adds one to the shared counter; sendMessage calls it just before reading the id.
	 */
	public static void setMessageID() {
		messageID++;
	}
}
