package com.hg.library.config;

/**
 * 服务器请求的基础配置
 */

public class HttpConfig {

	//连接超时
	public static final int CONNECT_TIMEOUT = 10*1000;
	//读取超时
	public static final int READ_TIMEOUT = 10*1000;

	//重试次数
	public static final int RETIY_TIME = 4;

	//重试间隔
	public static final int RETIY_DELAY = 3 * 1000;

}
