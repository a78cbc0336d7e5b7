package com.mirono.statistics.config;

/**
 * 统计配置信息
 */
public class Config {
	
	/**
	 * 用户鉴权日志服务器的地址
	 */
	public static final String auth = "http://127.0.0.1:18080/user";
	/**
	 * 代理信息日志服务器的地址
	 */
	public static final String daili = "http://127.0.0.1:5656/info";
	/**
	 * 连接超时
	 */
	public static final Integer connectTimeou = 20 * 1000;
	/**
	 * 读取超时
	 */
	public static final Integer readTimeout = 20 * 1000;
	/**日志分析系统
	 * 日志版本号定义
	 */
	public static final String version = "2.7";
}
