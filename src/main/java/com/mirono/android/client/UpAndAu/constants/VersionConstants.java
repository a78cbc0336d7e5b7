package com.mirono.android.client.UpAndAu.constants;

/**
 * 版本更新的相关信息
 */
public class VersionConstants {

	/**
	 * 当前版本
	 */
	public static String currentVersion = "2.6.1";

}
