/*
 * Keeps a local SQLite store of four lists: favorite films keyed by mid, watch history keyed by
 * mid and sid with play progress, a queue of url and parameter pairs, and a program list of films
 * with their own row ids. One shared instance owns a single writable handle that init opens
 * through the inner DBHelper, which creates the tables. Every other method uses that handle, so
 * init must run first, and after closeDB nothing works until init runs again. Reads turn cursor
 * rows into Film, ResumeFilm, ResumeInfo, QueueItem or ProgramFilm objects. Batch inserts run in
 * one transaction and stamp rows with rising times so the list order is kept, and deletes by id
 * list bind each id through splitIds and placeholders.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.transscreen.ResumePlay.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	/**
	 * Created when the class loads, but it holds no database until init is called.
	 */
	private static DBManager instance = new DBManager();

	private DBHelper dbHelper = null;

	/**
	 * Null until init runs, so any query made before init throws a NullPointerException.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Private so that getInstance hands out the only object.
	 */
	private DBManager() {
	}

	/**
	 * Opening the writable database creates the file or upgrades it as the stored version
	 * requires, through DBHelper.onCreate or onUpgrade. Calling init again replaces both the
	 * helper and the handle.
	 */
	public void init(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * 添加收藏，插入一条收藏的数据，返回新行的行号，插入失败返回-1
	 * 
	 * @param mid
	 * @param title
	 * @param imgUrl
	 * @return
	 * @throws Exception
	 */
	public long addFavoriteFilm(String mid, String title, String imgUrl)
			throws Exception {
		// Both time columns get the same millisecond stamp, and updatetime sets the newest-first
		// order of getFavoriteFilms. mid is the primary key, so adding the same mid a second time
		// makes insert return -1 and leaves the old row in place.
		ContentValues values = new ContentValues();
		values.put(DBHelper.FAVORITE_COLUMN_MID, mid);
		values.put(DBHelper.FAVORITE_COLUMN_IMG, imgUrl);
		values.put(DBHelper.FAVORITE_COLUMN_NAME, title);
		long currentTime = System.currentTimeMillis();
		LogUtil.d("currentTime---------->" + String.valueOf(currentTime));
		values.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);
		values.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);
		return db.insert(DBHelper.TABLE_FAVORITE, null, values);
	}

	/*
	 * 批量收藏的方法
	 */
	public void addFavoriteFilms(List<Film> films) throws Exception {
		// All inserts share one transaction. They commit together only if the loop finishes, and
		// endTransaction in the finally block rolls them all back if any call throws. A duplicate
		// mid makes insert return -1 rather than throw, so that film is skipped and the rest still
		// commit.
		db.beginTransaction();
		try {
		    int len = films.size();
		    long currentTime = System.currentTimeMillis();
		    // idx adds one millisecond per row. For films [A, B, C] and start time T, C gets T, B
		    // gets T+1 and A gets T+2, so A is listed first by getFavoriteFilms.
		    int idx=0;
		    // 倒序插入，时间逐条递增，使列表首项的更新时间最新
	        for (int i =len-1; i >=0; i--) {  
	        	LogUtil.d("films.get(i).getFilmName()----> "+films.get(i).getFilmName());
				// Goes to the private overload that takes the stamp, not to the public one that
				// reads the clock.
				addFavoriteFilm(films.get(i).getMid(),films.get(i).getFilmName(),
						films.get(i).getImgUrl(),currentTime+idx);
				idx++;
		    }  		

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 添加收藏，插入一条带指定时间的收藏数据
	 * 
	 * @param mid
	 * @param title
	 * @param imgUrl
	 * @param currentTime
	 * @throws Exception
	 */
	private void addFavoriteFilm(String mid, String title, String imgUrl,long currentTime)
			throws Exception {
		// Builds the same row as the public overload, but with a time chosen by the caller. The
		// insert result is dropped, so a row that fails to insert, such as a duplicate mid, goes
		// unnoticed here.
		ContentValues values = new ContentValues();
		values.put(DBHelper.FAVORITE_COLUMN_MID, mid);
		values.put(DBHelper.FAVORITE_COLUMN_IMG, imgUrl);
		values.put(DBHelper.FAVORITE_COLUMN_NAME, title);
		
		values.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);
		values.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);
		db.insert(DBHelper.TABLE_FAVORITE, null, values);
	}

	/**
	 * 查询该影片是否被收藏
	 * 
	 * @param mid
	 * @return
	 * @throws Exception
	 */
	public boolean getIsFavorite(String mid) throws Exception {
		boolean isFavorite = false;
		// limit 0,1 means offset 0 and count 1, since one matching row is enough to answer.
		String sql = "select * from " + DBHelper.TABLE_FAVORITE + " where "
				+ DBHelper.FAVORITE_COLUMN_MID + "=? limit 0,1";
		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		if (cursor.moveToNext()) {
			isFavorite = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isFavorite;
	}

	/**
	 * 获取已收藏的影片的数量
	 * 
	 * @return
	 */
	public int getFavoriteFilmCount() {
		int count = 0;
		// mid is the primary key, so the row count equals the number of favorite films.
		String sql = "select count(*) from " + DBHelper.TABLE_FAVORITE;
		LogUtil.d("DBManager-->getFavoriteFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 取消收藏,传入需要删除的电影的mid列表
	 * 
	 * @param ids
	 * @throws Exception
	 */
	public void cancelFavorite(String ids) throws Exception {
		// For example, ids "'a', b" becomes args [a, b] and the clause mid in (?,?), so each mid
		// is bound as an argument and not pasted into the SQL.
		String[] args = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_FAVORITE + " where "
				+ DBHelper.FAVORITE_COLUMN_MID + " in " + ("(" + placeholders(args.length) + ")");
		LogUtil.d("DBManager-->cancelFavorite-->sql-->" + sql);
		db.execSQL(sql, args);
	}

	/**
	 * Splits a comma-separated string into bound arguments. Each piece is trimmed and loses one
	 * pair of matching single or double quotes around it. Null or blank input gives an empty
	 * array. An empty middle piece, as in "a,,b", stays an empty string, while trailing empty
	 * pieces are dropped by String.split. For example, "'x' , \"y\",z" gives [x, y, z].
	 */
	private static String[] splitIds(String ids) {
		if (ids == null || ids.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = ids.split(",");
		String[] args = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			// The length check keeps a lone quote character from reaching substring(1, 0), which
			// would throw. A piece with an unmatched quote, such as 'x, is kept as it is.
			if (p.length() >= 2
					&& ((p.startsWith("'") && p.endsWith("'")) || (p.startsWith("\"") && p.endsWith("\"")))) {
				p = p.substring(1, p.length() - 1);
			}
			args[i] = p;
		}
		return args;
	}

	/**
	 * Joins count question marks with commas, so 3 gives ?,?,? and 0 gives an empty string. This
	 * matches the splitIds array one for one.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * 取消全部收藏,删除所有收藏的记录
	 * 
	 * @throws Exception
	 */
	public void clearFavorite() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_FAVORITE;
		db.execSQL(sql);
	}

	/**
	 * 分页获取已收藏的影片的信息
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public List<Film> getFavoriteFilms(int currentPageNo, int pageSize) {

		// Page numbers start at 1, so page 2 with size 10 gives limit 10 offset 10, which is rows
		// 11 to 20, newest first. updatetime has TEXT affinity, so the stamps are compared as
		// strings. Millisecond values with the same number of digits sort the same way as numbers.
		String sql = "select * from " + DBHelper.TABLE_FAVORITE
				+ " order by " + DBHelper.FAVORITE_COLUMN_UPDATETIME + " DESC" + " limit " + pageSize
				+ " offset " + ((currentPageNo - 1) * pageSize);
		LogUtil.d("DBManager-->getFavoriteFilms-->sql-->" + sql);
		List<Film> films = new ArrayList<Film>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Film film = new Film();
			film.setMid(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_MID)));
			film.setFilmName(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_NAME)));
			film.setImgUrl(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_IMG)));
			films.add(film);
		}
		if (cursor != null) {
			cursor.close();
		}
		return films;
	}

	/* 续播相关的方法 */

	/**
	 * 添加续播信息，插入一条续播的数据，返回新行的行号，插入失败返回-1
	 * 
	 * @param mid
	 * @param sid
	 * @param playtime
	 * @param title
	 * @param imgUrl
	 * @return
	 */
	public long addHistoryFilm(String mid, String sid, int playtime,
			String title, String imgUrl) {
		// (mid, sid) is the primary key, so a plain insert returns -1 when that episode already
		// has a row, and updateHistoryTime changes an existing row. playtime goes into a TEXT
		// column and is read back as a string.
		ContentValues values = new ContentValues();
		values.put(DBHelper.HISTORY_COLUMN_MID, mid);
		values.put(DBHelper.HISTORY_COLUMN_SID, sid);
		values.put(DBHelper.HISTORY_COLUMN_IMG, imgUrl);
		values.put(DBHelper.HISTORY_COLUMN_NAME, title);
		values.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);
		long currentTime = System.currentTimeMillis();
		values.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);
		values.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);
		return db.insert(DBHelper.TABLE_HISTORY, null, values);
	}

	private void addHistoryFilm(String mid, String sid, int playtime,
			String title, String imgUrl,long currentTime) {
		// Unlike the public overload, this one replaces any existing (mid, sid) row. A batch entry
		// therefore overwrites older progress for the same episode and takes the new time stamps.
		ContentValues values = new ContentValues();
		values.put(DBHelper.HISTORY_COLUMN_MID, mid);
		values.put(DBHelper.HISTORY_COLUMN_SID, sid);
		values.put(DBHelper.HISTORY_COLUMN_IMG, imgUrl);
		values.put(DBHelper.HISTORY_COLUMN_NAME, title);
		values.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);
		values.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);
		values.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);
		db.insertWithOnConflict(DBHelper.TABLE_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}	
	
	/*
	 * 批量传入多条历史的记录
	 */
	public void addHistoryFilms(List<ResumeFilm> films) throws Exception {
		// If a play time is not a decimal integer, Integer.parseInt throws and the loop stops
		// before setTransactionSuccessful. The finally block then rolls back every row of the
		// batch.
		db.beginTransaction();
		try {
		    long currentTime = System.currentTimeMillis();
		    int len = films.size();
		    // This uses the same scheme as addFavoriteFilms: the first list item gets the largest
		    // stamp, T + len - 1, and so comes first in getHistoryFilms.
		    int idx=0;
		    // 倒序插入，时间逐条递增，使列表首项的更新时间最新
	        for (int i =len-1; i >=0; i--) {  
				addHistoryFilm(films.get(i).getMid(), films.get(i).getSid(), 
						Integer.parseInt(films.get(i).getPlayTime()), films.get(i).getFilmName(),
						films.get(i).getImgUrl(),currentTime+idx);
				idx++;
		    }  

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 从历史记录中删除指定影片的记录
	 * 
	 * @param ids
	 * @throws Exception
	 */
	public void cancelHistory(String ids) throws Exception {
		// Only mid is matched, so every episode row of each listed film is removed.
		String[] args = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " in "
				+ ("(" + placeholders(args.length) + ")");
		LogUtil.d("DBManager-->cancelHistory-->sql-->" + sql);
		db.execSQL(sql, args);
	}

	/**
	 * 检查历史记录中是否有此次播放记录
	 * 
	 * @param mid
	 * @param sid
	 * @return
	 * @throws Exception
	 */
	public boolean getIsHistory(String mid, String sid) throws Exception {
		boolean isFavorite = false;
		// Both parts of the key must match, so rows for another sid of the same film do not count.
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + "=? and "
				+ DBHelper.HISTORY_COLUMN_SID + "=? limit 0,1";
		Cursor cursor = db.rawQuery(sql, new String[] { mid, sid });
		if (cursor.moveToNext()) {
			isFavorite = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isFavorite;
	}

	/**
	 * 查询历史记录总数
	 * 
	 * @return
	 */
	public int getHistoryFilmCount() {
		int count = 0;
		// Counts distinct mids rather than rows, so a film with three watched episodes counts
		// once. This matches the one-row-per-film grouping of the paged getHistoryFilms.
		String sql = "select count(" + DBHelper.HISTORY_COLUMN_MID
				+ ") from (select distinct " + DBHelper.HISTORY_COLUMN_MID
				+ " from " + DBHelper.TABLE_HISTORY + ")";
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 更新播放时间和播放进度
	 * 
	 * @param mid
	 * @param sid
	 * @param playTime
	 * @return
	 */
	public int updateHistoryTime(String mid, String sid, int playTime) {
		ContentValues cv = new ContentValues();
		// Setting updatetime to now moves the film to the front of getHistoryFilms, and the new
		// progress is stored with it. The return value is the number of rows changed. It is 0 when
		// no row has this mid and sid, because update never inserts.
		cv.put(DBHelper.HISTORY_COLUMN_UPDATETIME, System.currentTimeMillis());
		cv.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playTime);
		return db.update(DBHelper.TABLE_HISTORY, cv,
				DBHelper.HISTORY_COLUMN_MID + "=?"+" and "+DBHelper.HISTORY_COLUMN_SID+"=?", new String[] { mid,sid });
	}

	/**
	 * 分页获取历史记录
	 * 
	 * @return
	 */
	public List<ResumeFilm> getHistoryFilms(int currentPageNo, int pageSize) {

		// Groups all episodes of a film into one result row, then sorts films by updatetime,
		// newest first, and pages them as getFavoriteFilms does. Columns other than mid are not
		// aggregated, so SQLite takes them from one row of each group. The inner query feeds rows
		// in ascending update time.
		String sql = "select * from "
				+ "(select * from "+DBHelper.TABLE_HISTORY+" order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" asc )"
				+ " group by "
				+ DBHelper.HISTORY_COLUMN_MID + "  order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" desc" + " limit " + pageSize
				+ " offset " + ((currentPageNo - 1) * pageSize);
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumeFilm> films = new ArrayList<ResumeFilm>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ResumeFilm film = new ResumeFilm();
			// FAVORITE_COLUMN_MID and FAVORITE_COLUMN_IMG hold the same names, mid and img, as the
			// history columns, so these lookups find the history table's columns.
			film.setMid(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_MID)));
			String sid = cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID));
			String name = cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_NAME));
			film.setSid(sid);
			film.setFilmName(name);

			film.setImgUrl(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_IMG)));
			film.setPlayTime(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
			films.add(film);
		}
		if (cursor != null) {
			cursor.close();
		}
		return films;
	}

	/**
	 * 通过id和片集号获取播放记录
	 * 
	 */
	public List<ResumeInfo> getHistoryFilms(String mid, String sid)
			throws Exception {

		// (mid, sid) is the key, so the list has at most one entry, and an empty list means no
		// progress is stored for that episode. Only sid and play progress are copied into each
		// ResumeInfo.
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " = ? and "
				+ DBHelper.HISTORY_COLUMN_SID + " = ?";
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumeInfo> films = new ArrayList<ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[] { mid, sid });
		while (cursor.moveToNext()) {
			ResumeInfo film = new ResumeInfo();

			film.setContentIndex(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
			film.setPlayProgress(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
			films.add(film);
		}
		if (cursor != null) {
			cursor.close();
		}
		return films;
	}

	/**
	 * 通过id获取播放记录
	 * 
	 */
	public List<ResumeInfo> getHistoryFilms(String mid)
			throws Exception {

		// Returns one entry per watched episode of the film, most recently updated first, so index
		// 0 is the episode touched last.
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " = ? "+" order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" desc" ;
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumeInfo> films = new ArrayList<ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		while (cursor.moveToNext()) {
			ResumeInfo film = new ResumeInfo();

			film.setContentIndex(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
			film.setPlayProgress(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
			films.add(film);
		}
		if (cursor != null) {
			cursor.close();
		}
		return films;
	}
	
	/**
	 * 清除所有历史记录
	 * 
	 * @throws Exception
	 */
	public void clearHistory() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_HISTORY;
		db.execSQL(sql);
	}

	/* 批量点播列表相关方法 */

	/**
	 * 插入批量点播时加入播放列表中的数据
	 */
	public long addQueueFilm(String url, String paramter) throws Exception {
		// AUTOINCREMENT fills in _id, and insert returns that new id, or -1 on failure.
		ContentValues values = new ContentValues();
		values.put(DBHelper.QUEUE_COLUMN_URL, url);
		values.put(DBHelper.QUEUE_COLUMN_PARAMTER, paramter);
		return db.insert(DBHelper.TABLE_QUEUE, null, values);
	}

	/**
	 * 从播放列表删除单个
	 */
	public void cancelQueue(String id) throws Exception {
		// Matches on _id, the value returned by addQueueFilm and exposed as QueueItem.id.
		String sql = "delete from " + DBHelper.TABLE_QUEUE + " where "
				+ DBHelper.QUEUE_COLUMN_ID + " = ?";
		db.execSQL(sql, new String[] { id });
	}

	/**
	 * 获取播放列表中的总数
	 * 
	 * @return
	 */
	public int getQueueFilmCount() {
		int count = 0;
		String sql = "select count(*) from " + DBHelper.TABLE_QUEUE;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 获取播放列表中的数据
	 * 
	 * @return
	 */
	public List<QueueItem> getQueueFilms() {

		// AUTOINCREMENT ids only grow, so ordering by _id lists entries oldest first, in insertion
		// order.
		String sql = "select * from " + DBHelper.TABLE_QUEUE +" order by "+DBHelper.QUEUE_COLUMN_ID;
		LogUtil.d("DBManager-->getQueueFilms-->sql-->" + sql);
		List<QueueItem> queue = new ArrayList<QueueItem>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			QueueItem item = new QueueItem();
			item.id = cursor.getString(cursor
					.getColumnIndex(DBHelper.QUEUE_COLUMN_ID));
			item.url = cursor.getString(cursor
					.getColumnIndex(DBHelper.QUEUE_COLUMN_URL));
			item.paramter = cursor.getString(cursor
					.getColumnIndex(DBHelper.QUEUE_COLUMN_PARAMTER));
			queue.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return queue;
	}

	/**
	 * 插入终端节目单的点播数据
	 */
	public long addProgramFilm(String mid, String sid, String imgurl,
			int playtime, String title) {
		// Program rows get their own auto id, so nothing stops the same mid from being inserted
		// more than once.
		ContentValues values = new ContentValues();
		values.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		values.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		values.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		values.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		values.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.insert(DBHelper.TABLE_PROGRAM, null, values);
	}

	/**
	 * 获取节目单中总数
	 */
	public int getProgramCount() {
		int count = 0;
		// Rows that share a mid count once, so the result can be smaller than the number of rows
		// getProgramFilms returns.
		String sql = "select count(" + DBHelper.PROGRAM_COLUMN_MID
				+ ") from (select distinct " + DBHelper.PROGRAM_COLUMN_MID
				+ " from " + DBHelper.TABLE_PROGRAM + ")";
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 获取节目单中点播数据
	 * 
	 * @return
	 */
	public List<ProgramFilm> getProgramFilms() throws Exception {

		// Rows come back in insertion order. playtime sits in a TEXT column and is read with
		// getInt, which relies on SQLite converting the stored numeric text.
		String sql = "select * from " + DBHelper.TABLE_PROGRAM +" order by "+DBHelper.PROGRAM_COLUMN_ID;
		LogUtil.d("DBManager-->getProgramFilms-->sql-->" + sql);
		List<ProgramFilm> films = new ArrayList<ProgramFilm>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ProgramFilm film = new ProgramFilm();
			int id = cursor.getInt(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_ID));
			String mid = cursor.getString(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_MID));
			String sid = cursor.getString(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_SID));
			String imgurl = cursor.getString(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_IMG));
			String filename = cursor.getString(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_FILMNAME));
			int playtime = cursor.getInt(cursor
					.getColumnIndex(DBHelper.PROGRAM_COLUMN_PLAYTIME));
			film.setId(id);
			film.setMid(mid);
			film.setSid(sid);
			film.setImgurl(imgurl);
			film.setFilmName(filename);
			film.setPlayTime(playtime);
			films.add(film);
		}
		if (cursor != null) {
			cursor.close();
		}
		return films;
	}

	/**
	 * 向节目单中更新数据
	 * 
	 * @param id
	 * @param mid
	 * @param sid
	 * @param imgurl
	 * @param playtime
	 * @param title
	 * @return
	 */
	public int updateProgram(String id, String mid, String sid, String imgurl,
			int playtime, String title) {
		// Rewrites every column except _id of the row with this id. _id is unique, so the result
		// is 1 when the row is found and 0 otherwise.
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		cv.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_ID
				+ "=?", new String[] { id });
	}

	public int updateProgram(String mid, String sid, String imgurl,
			int playtime, String title) {
		// Matches on mid, so every program row for that film gets the same values, and mid itself
		// stays unchanged. The result is the number of rows changed.
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_MID
				+ "=?", new String[] { mid });
	}

	/**
	 * 向节目单中查询数据是否存在
	 * 
	 * @param mid
	 * @return
	 * @throws Exception
	 */
	public boolean getIsProgram(String mid) throws Exception {
		boolean isProgram = false;
		// There is no limit, but only the first row is read to answer.
		String sql = "select * from " + DBHelper.TABLE_PROGRAM + " where "
				+ DBHelper.PROGRAM_COLUMN_MID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		if (cursor.moveToNext()) {
			isProgram = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isProgram;
	}

	/**
	 * 从节目单中删除指定_id的数据
	 * 
	 * @param ids
	 * @throws Exception
	 */
	public void cancelProgram(String ids) throws Exception {
		// Unlike cancelFavorite and cancelHistory, the ids here are _id values, not mids.
		String[] args = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_PROGRAM + " where "
				+ DBHelper.PROGRAM_COLUMN_ID + " in " + ("(" + placeholders(args.length) + ")");
		LogUtil.d("DBManager-->cancelProgram-->sql-->" + sql);
		db.execSQL(sql, args);
	}

	public void cancelProgramMid(String mid) throws Exception {
		// Deletes every program row with this mid, whatever its _id.
		String sql = "delete from "+DBHelper.TABLE_PROGRAM+" where "+DBHelper.PROGRAM_COLUMN_MID+" = ?";
		LogUtil.d("DBManager-->cancelProgramMid-->sql-->" + sql);
		db.execSQL(sql, new Object[] { mid });
	}
	
	/**
	 * 清除节目单中所有数据
	 * 
	 * @throws Exception
	 */
	public void clearProgram() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_PROGRAM;
		db.execSQL(sql);
	}

	public void closeDB() {
		// Closes the shared handle, so later calls fail until init opens a new one.
		db.close();
	}

	/**
	 * Holds the schema names and creates or upgrades the database file. The outer class reads
	 * these constants directly when it builds SQL and ContentValues.
	 */
	private class DBHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "mirono.db";

		/**
		 * When this number is higher than the one stored in an existing file, the next open calls
		 * onUpgrade.
		 */
		private static final int DATABASE_VERSION = 2;

		private static final String TABLE_FAVORITE = "favorite";

		private static final String FAVORITE_COLUMN_MID = "mid";

		private static final String FAVORITE_COLUMN_IMG = "img";

		private static final String FAVORITE_COLUMN_NAME = "name";

		private static final String FAVORITE_COLUMN_CREATETIME = "createtime";

		private static final String FAVORITE_COLUMN_UPDATETIME = "updatetime";

		private static final String TABLE_HISTORY = "history";

		private static final String HISTORY_COLUMN_MID = "mid";

		private static final String HISTORY_COLUMN_SID = "sid";

		private static final String HISTORY_COLUMN_IMG = "img";

		private static final String HISTORY_COLUMN_NAME = "name";

		private static final String HISTORY_COLUMN_PLAYTIME = "playtime";

		private static final String HISTORY_COLUMN_CREATETIME = "createtime";

		private static final String HISTORY_COLUMN_UPDATETIME = "updatetime";

		private static final String TABLE_QUEUE = "queue";

		private static final String QUEUE_COLUMN_ID = "_id";

		private static final String QUEUE_COLUMN_URL = "url";

		private static final String QUEUE_COLUMN_PARAMTER = "paramter";

		private static final String TABLE_PROGRAM = "program";

		private static final String PROGRAM_COLUMN_ID = "_id";

		private static final String PROGRAM_COLUMN_MID = "mid";

		private static final String PROGRAM_COLUMN_SID = "sid";

		private static final String PROGRAM_COLUMN_IMG = "img";

		private static final String PROGRAM_COLUMN_FILMNAME = "filmname";

		private static final String PROGRAM_COLUMN_PLAYTIME = "playtime";

		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// favorite allows one row per mid and history one row per (mid, sid) pair, while queue
			// and program get auto ids. The time and playtime columns are declared TEXT, so
			// numbers put into them are stored as text.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE
					+ "(mid VARCHAR PRIMARY KEY, img TEXT, name VARCHAR,"
					+ "createtime TEXT,updatetime TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY
					+ "(mid VARCHAR, sid VARCHAR, img TEXT, name VARCHAR,"
					+ "playtime TEXT,createtime TEXT,updatetime TEXT,PRIMARY KEY (mid,sid))");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_QUEUE
					+ "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + " "
					+ QUEUE_COLUMN_URL + " TEXT," + QUEUE_COLUMN_PARAMTER
					+ " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROGRAM
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, mid VARCHAR, sid VARCHAR, filmname VARCHAR,img VARCHAR,playtime TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only adds the program table when it is missing. The other three tables and their
			// rows are left as they were, whatever oldVersion is.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROGRAM
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, mid VARCHAR, sid VARCHAR, img VARCHAR,filmname VARCHAR,playtime TEXT)");
		}

	}

}
