/*
 * Names the request encoding and the element and attribute keys for parsing server replies and
 * building upload messages. Every member is a final String constant, so the compiler copies these
 * values into the classes that use them.
 */
package com.mirono.android.client.UpAndAu.constants;

/**
 * 解析数据的文档
 */
public class DataConstants {

	/**
	 * http请求的编码方式
	 */
	public static final String ENCODING = "utf-8";

	/**
	 * 返回数据解析根节点
	 */
	public static final String MSG_ROOT = "Message";

	public static final String MSG_ROOT_ARRAY = "MessageArray";

	/**
	 * 根节点唯一属性名
	 */
	public static final String MSG_TYPE = "type";

	/**
	 * 返回类型为checkUpdate的节点属性名称
	 */
	public static final String MSG_VALUE = "value";
	public static final String MSG_VERSION = "version";
	public static final String MSG_PRIORITY = "priority";
	/**
	 * Some keys begin with a capital letter, as "Content" and "Body" do, and others in lower case,
	 * so each must be kept exactly as spelled.
	 */
	public static final String MSG_CONTENT = "Content";

	/**
	 * 作为异常上报和反馈建议的返回相同信息
	 */
	public static final String MSG_BODY = "Body";
	public static final String MSG_RESULTCODE = "resultCode";
	public static final String MSG_ERRCODE = "errCode";
	/**
	 * These are two distinct keys, "errCode" and "erroCode", that differ by one letter, so they
	 * are not interchangeable.
	 */
	public static final String MSG_ERROCODE = "erroCode";

	/**
	 * 反馈建议的返回message
	 */
	public static final String MSG_FEEDBACK = "FeedBack";
	public static final String MSG_OPTIONCODE = "optionCode";

	/**
	 * 应用文件的信息
	 */
	public static final String MSG_APPID = "appId";
	public static final String MSG_APPNAME = "appName";
	public static final String MSG_APPVERSION = "appVersion";
	public static final String MSG_NEWAPPVERSION = "newAppVersion";

	/**
	 * 上传日志的节点属性名称
	 */
	public static final String MSG_OEMID = "oemid";
	public static final String MSG_UID = "uid";
	public static final String MSG_HID = "hid";

	/**
	 * 文件下载失败上报的节点名称
	 */
	public static final String MSG_DOWNLOADFAILINFO = "DownloadFailInfo";

	/**
	 * 异常上报的节点名称
	 */
	public static final String MSG_EXCEPINFO = "ExcepInfo";

	/**
	 * 上传邮箱
	 */
	public static final String MSG_EMAIL = "Email";

	/**
	 * 上传电话
	 */
	public static final String MSG_PHONE = "Phone";

	/**
	 * 关于升级,上报某个问题失败多少次
	 */
	public static final String MSG_COUNT = "count";
}
