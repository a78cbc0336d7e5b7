package com.mirono.statistics.constans;

/**
 * 页面统计常量值
 */
public class PageStatisticsConstants {

	//---------------------------------页面类型 ----------------------
	/**
	 * 听TV主页
	 */
	public static final String PAGE_TYPE_INDEX = "index";
	/**
	 * 聚合搜索主页
	 */
	public static final String PAGE_TYPE_SEARCH = "search";
	/**
	 * 听TV列表页
	 */
	public static final String PAGE_TYPE_LIST = "list";
	/**
	 * 听TV详情页
	 */
	public static final String PAGE_TYPE_DETAIL = "detail";
	/**
	 * 多元搜索结果页
	 */
	public static final String PAGE_TYPE_MULTISEARCH = "multiSearch";
	/**
	 * 魔方台页面
	 */
	public static final String PAGE_TYPE_MAGICTV = "magictv";
	//---------------------------------模块类型 ----------------------
	/**
	 * 内容模块
	 */
	public static final String MODULE_TYPE_CONTENT = "content";
	/**
	 * 列表模块
	 */
	public static final String MODULE_TYPE_LIST = "list";
	/**
	 * 功能模块
	 */
	public static final String MODULE_TYPE_FUNCTION = "function";
	/**
	 * 主页导航栏模块
	 */
	public static final String MODULE_TYPE_UTILNAVI = "utilNavi";
	/**
	 * 栏目导航模块
	 */
	public static final String MODULE_TYPE_COLUMNNAV = "columnNav";
	/**
	 * 听TV列表页频道切换导航栏
	 */
	public static final String MODULE_TYPE_CHANNELNAVI = "channelNavi";
	/**
	 * 播放器详情页
	 */
	public static final String MODULE_TYPE_INFO = "info";
	/**
	 * 多元结果集，相关影片区
	 */
	public static final String MODULE_TYPE_RELATEDMOVIES = "relatedMovies";
	/**
	 * 多元结果集，搜索结果区
	 */
	public static final String MODULE_TYPE_SEARCHRESULT = "searchResult";
	//---------------------------------焦点类型 ----------------------
	/**
	 * 焦点类型-普通内容点击
	 */
	public static final String FOCUS_TYPE_CONTENT = "content";
	/**
	 * 焦点类型-功能点击
	 */
	public static final String FOCUS_TYPE_FUNCTION = "function";
	/**
	 * 焦点类型-开
	 */
	public static final String FOCUS_TYPE_ON = "on";
	/**
	 * 焦点类型-关
	 */
	public static final String FOCUS_TYPE_OFF = "off";
	//---------------------------------动作类型 ----------------------
	/**
	 * 动作类型-进入
	 */
	public static final String ACTION_TYPE_ENTER = "enter";
	/**
	 * 动作类型-右移
	 */
	public static final String ACTION_TYPE_RIGHT = "right";
	/**
	 * 动作类型-左移
	 */
	public static final String ACTION_TYPE_LEFT = "left";
	/**
	 * 动作类型-上下
	 */
	public static final String ACTION_TYPE_MENU = "menu";
	/**
	 * 动作类型-seek
	 */
	public static final String ACTION_TYPE_SEEK = "seek";
	/**
	 * 动作类型-更多
	 */
	public static final String ACTION_TYPE_MORE = "more";
	// ---------------------------------焦点ID (搜索组件, id-->FID )
	// ----------------------
	/**
	  * 焦点ID-搜索
	  */
	 public static final String FOCUS_ID_SEARCH_BUTTON = "searchButton";
	 /**
	  * 焦点ID-收藏
	  */
	 public static final String FOCUS_ID_COLLECT_BUTTON = "collectButton";
	 /**
	  * 焦点ID-历史
	  */
	 public static final String FOCUS_ID_HIS_BUTTON = "hisButton";
	 /**
	  * 焦点ID-喜欢
	  */
	 public static final String FOCUS_ID_FAVO_BUTTON = "favoButton";

	 // ---------------------------------焦点ID (主页导航组件,
	 // id-->utilNavi )----------------------
	 
	 /**
	  * 焦点ID-电视直播
	  */
	 public static final String FOCUS_ID_MIRONO_BUTTON = "mironoButton";
	 /**
	  * 焦点ID-节目指南
	  */
	 public static final String FOCUS_ID_MIRONO_PROGRAMGUIDE = "programGuider";
	 /**
	  * 焦点ID-收藏
	  */
	 public static final String FOCUS_ID_MIRONO_COLLECTION = "collection";
	 /**
	  * 焦点ID-选台
	  */
	 public static final String FOCUS_ID_MIRONO_BOOTSTART = "bootStart";
	 /**
	  * 焦点ID-画面比例
	  */
	 public static final String FOCUS_ID_MIRONO_ASPECTRATIO = "aspectRatio";
	 /**
	  * 焦点ID-儿童锁（在画面比例里）
	  */
	 public static final String FOCUS_ID_CHILDLOCK_BUTTON = "childLockButtion";
	 /**
	  * 焦点ID-儿童取消锁
	  */
	 public static final String FOCUS_ID_CHILDUNLOCK_BUTTON = "childUnlockButtion";
	 /**
	  * 焦点ID-帮助
	  */
	 public static final String FOCUS_ID_MIRONO_HELP = "help";
	 /**
	  * 焦点ID-其它
	  */
	 public static final String FOCUS_ID_MIRONO_OTHER = "other";
}
