package com.hg.library.config;

/**
 * HTTP 请求配置
 */

public class HighGlassHttpConfig {

	//服务器的基本地址
	private static final String BASE_URL = "http://server.example/";

	//开机启动界面
	public static final String LAUNCHERPAGE_URL = BASE_URL + "home/query/start_up_pic";

	//专辑列表
	public static final String SUBJECT_URL = BASE_URL + "home/query/subject_list?page=1&count=3";

	//专辑评论
	public static final String COMMENT_URL = BASE_URL + "home/query/comment?";
}
