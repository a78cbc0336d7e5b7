/*
 * Keeps a local file cache of downloaded category, recommendation and movie-list responses, split
 * into a "normal" tree and a "child" tree under a root directory. Each public method asks
 * getCurrentLevel which tree to use, builds a path from the fixed names, then delegates to one of
 * a few private helpers: saveToLocal downloads a URL into a file, getFileFromLocal opens it,
 * checkExists tests presence and age, and recursionDeleteFile removes files and directories.
 * Channel codes pass through changeChannelCode before becoming file or directory names. The root
 * path and the age limit are static, so setters affect every helper.
 */
package com.mirono.epg.corelib.model.xml;

import android.text.TextUtils;
import android.util.Base64;

import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class XMLHelper
{ 
	/**
	 * Maximum cache age in minutes used by checkExists; being static, setCheckTime changes it for
	 * every helper instance at once.
	 */
	private static int CHECK_TIME=60;//分钟
	public static void setCheckTime(int minutes){
		CHECK_TIME=minutes;
	}
	private static String ROOT_PATH="6ml";
	private static String CATEGORY_DIR_NAME="cate";
	private static String MOVIE_DIR_NAME="movie";
	private static String MAIN_CATEGORY_FILE_NAME="main";
	private static String RECOMMEND1_FILE_NAME="recommend1";
	private static String RECOMMEND2_FILE_NAME="recommend2";
	/**
	 * These instance paths are built from the static ROOT_PATH when a helper is constructed, so
	 * setRootPath affects only helpers created afterwards. Paths stay relative unless the root
	 * given is absolute.
	 */
	private String CHILDREN_ROOT_PATH=ROOT_PATH+"/"+"child";
	private String NORMAL_ROOT_PATH=ROOT_PATH+"/"+"normal";
	private String CATEGORY_PATH_CHILDREN=CHILDREN_ROOT_PATH+"/"+CATEGORY_DIR_NAME;
	private String CATEGORY_PATH_NORMAL=NORMAL_ROOT_PATH+"/"+CATEGORY_DIR_NAME;
	private String MOVIE_PATH_CHILDREN=CHILDREN_ROOT_PATH+"/"+MOVIE_DIR_NAME;
	private String MOVIE_PATH_NORMAL=NORMAL_ROOT_PATH+"/"+MOVIE_DIR_NAME;
	private String RECOMMEND1_CHILDREN=MOVIE_PATH_CHILDREN+"/"+RECOMMEND1_FILE_NAME;
	private String RECOMMEND1_NORMAL=MOVIE_PATH_NORMAL+"/"+RECOMMEND1_FILE_NAME;

	private String RECOMMEND2_CHILDREN=MOVIE_PATH_CHILDREN+"/"+RECOMMEND2_FILE_NAME;
	private String RECOMMEND2_NORMAL=MOVIE_PATH_NORMAL+"/"+RECOMMEND2_FILE_NAME;

	
	/**
	 * clearXmlCache reads ROOT_PATH directly, so it follows a new root at once, even on helpers
	 * whose instance paths were built from the old one.
	 */
	public static void setRootPath(String path){
		ROOT_PATH=path;
	}
	/**
	 * 保存主栏目到本地
	 * @param url
	 * @return
	 */
	public boolean saveMainCategory(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, CATEGORY_PATH_NORMAL, MAIN_CATEGORY_FILE_NAME);
		} else {
			return saveToLocal(url, CATEGORY_PATH_CHILDREN, MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	/**
	 * 从本地获取主栏目缓存
	 * @return
	 */
	public InputStream getMainCategory() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(CATEGORY_PATH_NORMAL+"/"+MAIN_CATEGORY_FILE_NAME);
		} else {
			return getFileFromLocal(CATEGORY_PATH_CHILDREN+"/"+MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	
	/**
	 * 检查主栏目缓存是否存在
	 * 
	 * @return
	 */
	public boolean checkMainCategoryExists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(CATEGORY_PATH_NORMAL+"/"+MAIN_CATEGORY_FILE_NAME);
		} else {
			return checkExists(CATEGORY_PATH_CHILDREN+"/"+MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	/**
	 * 保存子栏目到本地
	 * @param channelCode
	 * @param url
	 * @return 是否保存成功
	 */
	public boolean saveCategory(String channelCode,String url) {
		// The encoded code, not the raw one, is the file name, so the check and read methods must
		// encode the same way to find it.
		channelCode = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, CATEGORY_PATH_NORMAL,channelCode);
		} else {
			return saveToLocal(url, CATEGORY_PATH_CHILDREN,channelCode);
		}
	}
	
	/**
	 * 从本地获取栏目缓存
	 * @param channelCode
	 * @return
	 */
	public InputStream getCategory(String channelCode) {
		channelCode = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(CATEGORY_PATH_NORMAL+"/"+channelCode);
		} else {
			return getFileFromLocal(CATEGORY_PATH_CHILDREN+"/"+channelCode);
		}
	}
	
	
	/**
	 * 检查栏目缓存是否存在
	 * 
	 * @return
	 */
	public boolean checkCategoryExists(String channelCode) {
		// Only this check guards empty codes; changeChannelCode would throw on a null code in the
		// other channel methods.
		if(TextUtils.isEmpty(channelCode)){
			return false;
		}
		channelCode = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(CATEGORY_PATH_NORMAL+"/"+channelCode);
		} else {
			return checkExists(CATEGORY_PATH_CHILDREN+"/"+channelCode);
		}
	}
	
	/**
	 * 保存推荐1到本地
	 * @param url
	 * @return
	 */
	public boolean saveRecommendMovie1(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, MOVIE_PATH_NORMAL,RECOMMEND1_FILE_NAME);
		} else {
			return saveToLocal(url, MOVIE_PATH_CHILDREN,RECOMMEND1_FILE_NAME);
		}
	}
	
	/**
	 * 从本地获取推荐1缓存
	 * @return
	 */
	public InputStream getRecommendMovie1() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(RECOMMEND1_NORMAL);
		} else {
			return getFileFromLocal(RECOMMEND1_CHILDREN);
		}
	}
	
	
	/**
	 * 检查推荐栏目缓存是否存在
	 * 
	 * @return
	 */
	public boolean checkRecommendMovie1Exists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(RECOMMEND1_NORMAL);
		} else {
			return checkExists(RECOMMEND1_CHILDREN);
		}
	}

	
	/**
	 * 保存推荐2到本地
	 * @param url
	 * @return
	 */
	public boolean saveRecommendMovie2(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, MOVIE_PATH_NORMAL,RECOMMEND2_FILE_NAME);
		} else {
			return saveToLocal(url, MOVIE_PATH_CHILDREN,RECOMMEND2_FILE_NAME);
		}
	}
	
	/**
	 * 从本地获取推荐2缓存
	 * @return
	 */
	public InputStream getRecommendMovie2() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(RECOMMEND2_NORMAL);
		} else {
			return getFileFromLocal(RECOMMEND2_CHILDREN);
		}
	}
	
	
	/**
	 * 检查推荐栏目缓存是否存在
	 * 
	 * @return
	 */
	public boolean checkRecommendMovie2Exists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(RECOMMEND2_NORMAL);
		} else {
			return checkExists(RECOMMEND2_CHILDREN);
		}
	}
	
	

	/**
	 * 保存某个频道下某页影片列表到本地
	 * @param channelCode
	 * @param url
	 * @param currentPageNo
	 * @return
	 */
	public boolean saveMovies(String channelCode,String url,int currentPageNo) {
		channelCode = changeChannelCode(channelCode);
		
		String filePath;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			filePath= MOVIE_PATH_NORMAL+"/"+channelCode;
		} else {
			filePath= MOVIE_PATH_CHILDREN+"/"+channelCode;
		}
		// Each channel gets its own directory holding one file per page, named by the page number,
		// e.g. page 2 of a channel is stored as ".../movie/<encoded code>/2".
		File file=new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		return saveToLocal(url, filePath,String.valueOf(currentPageNo));
		
	}
	
	
	/**
	 * 从本地影片列表文件夹中获取某一页数据
	 * @param channelCode
	 * @param currentPageNo
	 * @return
	 */
	public InputStream getMovies(String channelCode,int currentPageNo) {
		channelCode = changeChannelCode(channelCode);
		String path;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			path = MOVIE_PATH_NORMAL + "/" + channelCode+"/"+currentPageNo;
		} else {
			path = MOVIE_PATH_CHILDREN + "/" + channelCode+"/"+currentPageNo;
		}
		return getFileFromLocal(path);
	}
	
	
	/**
	 * 检查影片列表本地文件夹是否存在
	 * 
	 * @return
	 */
	public boolean checkMoviesDirExists(String channelCode) {
		channelCode = changeChannelCode(channelCode);
		String path;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			path = MOVIE_PATH_NORMAL + "/" + channelCode;
		} else {
			path = MOVIE_PATH_CHILDREN + "/" + channelCode;
		}
		return checkExists(path);
		
	}
	
	/**
	 * Used to wipe a channel's pages before reloading; a path that does not exist is neither file
	 * nor directory, so nothing happens.
	 */
	public void deleteMoviesDir(String channelCode){
		channelCode = changeChannelCode(channelCode);
		String path;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			path = MOVIE_PATH_NORMAL + "/" + channelCode;
		} else {
			path = MOVIE_PATH_CHILDREN + "/" + channelCode;
		}
		File file=new File(path);
		recursionDeleteFile(file);
	}
	
	/**
	 * Defaults to the normal tree and switches to children only when a listener is registered and
	 * reports LEVEL_CHILDREN; with no listener every call uses the normal paths.
	 */
	private LevelManager.Level getCurrentLevel(){
		LevelManager.Level level=LevelManager.Level.LEVEL_NORMAL;
		if(LevelManager.GetInstance().getLevelManagerListener()!=null){
			if(LevelManager.GetInstance().getLevelManagerListener().getLevel()==LevelManager.Level.LEVEL_CHILDREN){
				level=LevelManager.Level.LEVEL_CHILDREN;
			}
		}
		return level;
	}
	
	/**
	 * A cached file counts only while its age in whole minutes is within CHECK_TIME. Integer
	 * division truncates: with CHECK_TIME 60, a file 60 min 59 s old gives 60 and is accepted,
	 * while one 61 minutes old is rejected. A negative age, from a modification time later than
	 * the clock, is rejected too.
	 */
	private boolean checkExists(String filePath) {
		boolean result = false;

		File file = new File(filePath);
		if (file.exists()) {
			long saveTime = file.lastModified();
			long cTime = System.currentTimeMillis();
			long delta = cTime - saveTime;
			long minutes = delta / 1000 / 60;
			if (minutes > CHECK_TIME || minutes < 0) {
				// 超过指定时间不使用该缓存
				LogUtil.d("checkExists--->" + filePath + "-->CHECK_TIME_OVER");
			} else {
				result = true;
			}
		} else {
			LogUtil.d("checkExists--->" + filePath + "-->notExist");
		}
		return result;
	}

	/**
	 * The old file is deleted before downloading and deleted again on any exception, so after a
	 * failure no file remains and checkExists reports false instead of serving partial data. It
	 * returns true only after the whole stream has been copied; both streams are closed in finally
	 * either way.
	 */
	private boolean saveToLocal(String urlString, String filePath,
			String fileName) {
		LogUtil.d("XMLHelper--->saveToLocal-->filePath-->" + filePath
				+ "fileName-->" + fileName + "-->url-->" + urlString);
		File desDir = new File(filePath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		File file = new File(filePath, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			inputStream = connection.getInputStream();
			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 4];
			int count;
			// read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
			// loop ends only at end of data.
			while ((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->" + filePath
					+ "-->" + fileName + "-->url-->" + urlString);
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->" + e.toString());
			if (file.exists()) {
				file.delete();
			}
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when the file is missing or cannot be opened; on success the caller owns the
	 * stream and must close it.
	 */
	private InputStream getFileFromLocal(String filePath) {
		InputStream inputStream = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				inputStream = new FileInputStream(file);
			} catch (Exception e) {
			}
		}
		return inputStream;
	}
	
	/**
	 * Children are deleted first because File.delete cannot remove a non-empty directory.
	 * listFiles returns null on an I/O error, in which case only a direct delete is attempted.
	 */
	private void recursionDeleteFile(File file){
		if(file.isFile()){
			file.delete();
			return;
		}
		if(file.isDirectory()){
			File[] childFile=file.listFiles();
			if(childFile==null||childFile.length==0){
				file.delete();
				return;
			}
			for(File f:childFile){
				recursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * Encodes the code's bytes in the platform default charset as Base64 on one line, e.g. "abc"
	 * becomes "YWJj". The standard alphabet can include '/', which then acts as a path separator
	 * in the file name.
	 */
	private String changeChannelCode(String channelCode) {
		return Base64.encodeToString(channelCode.getBytes(), Base64.NO_WRAP);
	}
	
	public void clearXmlCache(){
		File file=new File(ROOT_PATH);
		recursionDeleteFile(file);
	}
}
