/*
 * Holds two static lists of package names, one for filtering apps and one for ordering them. Both
 * are double-brace anonymous ArrayList subclasses, so only the reference is final and callers can
 * still add or remove entries at runtime.
 */
package com.hg.library.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的配置类，过滤，排序
 */

public class AppInfoConfig {
	//需要过滤的应用
	public static final List<String> filterApp = new ArrayList<String>() {{
		add("com.hg.launcher");
		add("com.hg.killer_whale.file_manager");
		add("com.hg.settings");
		add("com.hg.store");
		add("com.android.inputmethod.latin");
		add("com.android.settings");
		add("com.soldetro.login");
		add("uni.boom");
		add("com.sellario.vr");
		add("cn.wps.moffice_i18n_TV");

	}};

	//排序应用只要包含报名既可以
	public static final List<String> orderApp = new ArrayList<String>() {{
		add("com.hg.himovie");
		add("com.hg.video");

	}};
}
