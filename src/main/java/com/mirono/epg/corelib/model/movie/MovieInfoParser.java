/*
 * Parses a resource listing of movieinfo elements into a FilmAndPageInfo and a list of Film
 * objects. It resolves each film's source URL through MovieManager once both the film's mid and
 * catid are known. The resource element supplies the total count, the page index and the page
 * size. The page count is derived from count and pageSize only when getFilmAndPageInfo is called,
 * not during parsing.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @功能:影片信息的解析器
 */
public class MovieInfoParser extends BaseParser {
	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> list;
	private Film film;
	//总的资源个数
	private int count = 0;
	/**
	 * count and pageSize are not reset at START_DOCUMENT, so a reused parser keeps the previous
	 * document's values if the new resource element lacks these attributes.
	 */
	private int pageSize = 0;
	
	public FilmAndPageInfo getFilmAndPageInfo() {
		if(filmAndPageInfo != null && count > 0 && pageSize > 0){
			int pageCount;
			// Rounds up. With count 25 and pageSize 10, 25 / 10 = 2 and the remainder adds 1,
			// giving 3 pages; with count 20 it is exactly 2. When either value is zero the page
			// count is left untouched, which also avoids dividing by zero.
			if(count % pageSize == 0){
				pageCount = count / pageSize;
			}else{
				pageCount = (count / pageSize) + 1;
			}
			filmAndPageInfo.setPageCount(pageCount);
		}
		
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 开始XML解析的时候触发
				filmAndPageInfo = new FilmAndPageInfo();
				list = new ArrayList<Film>();
				break;
			case XmlPullParser.START_TAG:
				// 开始解析某个节点的时候
				if ("resource".equals(xpp.getName())) {
					int attcount = xpp.getAttributeCount();
					for (int i = 0; i < attcount; i++) {
						if ("count".equals(xpp.getAttributeName(i))) { // 资源总数
							count = Integer.parseInt(xpp.getAttributeValue(i));
						} else if ("page".equals(xpp.getAttributeName(i))) {// 当前页
							filmAndPageInfo.setPageIndex(Integer
									.parseInt(xpp.getAttributeValue(i)));
						} else if ("pagesize".equals(xpp.getAttributeName(i))) {// 每页影片数
							pageSize = Integer.parseInt(xpp
									.getAttributeValue(i));
						} 
					}// end of for area
				} else if ("movieinfo".equals(xpp.getName())) { // 影片信息
					film = new Film();
				} else if (null != film) {
					// movieinfo的子节点信息
				    if("catid".equals(xpp.getName())){//频道id
				    	// catid and mid may arrive in either order. Each branch does the lookup
				    	// only if the other value is already set, so with one of each the lookup
				    	// runs on whichever comes second.
				    	film.setChannelCode(xpp.nextText());
				    	//通过mid和catid查找影片的url地址
				    	if(!TextUtils.isEmpty(film.getMid())){
				    		UrlList urlList = AuthManager.GetInstance().getUrlList();
				    		// The UrlList itself is not used. It only gates the lookup, and when
				    		// it is null the film gets no source URL.
				    		if (urlList != null) {
				    			String specialUrl = MovieManager.GetInstance().getDetailUrlFromMid(
										film.getMid(), film.getChannelCode());
								film.setSourceUrl(specialUrl);
							}
				    	}
				    }
					if ("mid".equals(xpp.getName())) { // 影片id
						String mid = xpp.nextText();
						film.setMid(mid);
						//通过mid和catid查找影片的url地址
						if(!TextUtils.isEmpty(film.getChannelCode())){
							UrlList urlList = AuthManager.GetInstance().getUrlList();
		                    if (urlList != null) {
		                    	String specialUrl = MovieManager.GetInstance().getDetailUrlFromMid(
										mid, film.getChannelCode());
		                    	film.setSourceUrl(specialUrl);
		                    } 
						}
					}
					if ("mtype".equals(xpp.getName())) { // 影片类型
						film.setMType(xpp.nextText());
					}
					if("cnname".equals(xpp.getName())){//影片的名字
						film.setFilmName(xpp.nextText());
					}
					if("stype".equals(xpp.getName())){
						film.setStype(xpp.nextText());
					}
					if("watchfocus".equals(xpp.getName())){//观影热点
						film.setWatchFocus(xpp.nextText());
					}
					if("smallposterurl".equals(xpp.getName())){//小图
						film.setImgUrl(xpp.nextText());
					}
					if("mname".equals(xpp.getName())){ // 剧集子名
						film.setMname(xpp.nextText());
					}
					if("subject".equals(xpp.getName())){ // 剧集主名
						film.setSubject(xpp.nextText());
					}
					if("mshowtime".equals(xpp.getName())){ // 上映集数
						film.setMshowtime(xpp.nextText());
					} 
				}
				break;
			case XmlPullParser.END_TAG:
				if ("movieinfo".equals(xpp.getName())) {
					if (film != null) {
						list.add(film);
						film = null;
					}
				}
				if ("resource".equals(xpp.getName())) {
					if (list != null) {
						filmAndPageInfo.setFilmList(list);
					}
				}
				break;
			}
			eventType = xpp.next();
		}

	}

}
