/*
 * Help-information model that adds no data of its own. Both constructors pass straight through to
 * AboutInfo, so HelpInfoParser fills it exactly as an AboutInfo is filled.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * 升级与认证服务器-帮助信息模型
 */
public class HelpInfo extends AboutInfo implements Serializable {

	private static final long serialVersionUID = 6660231759795398594L;

	public HelpInfo() {
		super();
	}

	/**
	 * @param type
	 * @param dataResult
	 * @param introduction
	 */
	public HelpInfo(String type, DataResult dataResult, String introduction) {
		super(type, dataResult, introduction);
	}

}
