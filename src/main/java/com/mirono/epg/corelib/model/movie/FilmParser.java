/*
 * Turns one film-list XML response into a FilmAndPageInfo, which holds paging numbers, a category
 * name, an image URL, a status, an optional error text and the list of Film objects. One pull loop
 * walks the events. START_DOCUMENT creates the result and the list, and the FilmClass attributes
 * fill the page header. Each Film start tag opens a current film, which its attributes and child
 * elements fill, and its end tag moves that film into the list. The getters return whatever the
 * last parse call built.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @功能:影片信息的解析器
 */
public class FilmParser extends BaseParser {
	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> list;
	/**
	 * The film being built between a Film start tag and its end tag. It is null outside a Film,
	 * which is how child elements are told apart from header elements.
	 */
	private Film film;
	
	public List<Film> getList() {
		return list;
	}
	
	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// Starts from the parser's current event, so the caller must hand over a parser still at
		// START_DOCUMENT; otherwise the result and the list are never created.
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
				if ("FilmClass".equals(xpp.getName())) {
					int attcount = xpp.getAttributeCount();

					for (int i = 0; i < attcount; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) { // 状态码
							String strstatus = xpp.getAttributeValue(i);
							// Status values 0 and 1 are swapped: "0" is stored as "1" and "1" as
							// "0", while any other code, such as "2", is stored unchanged.
							if ("0".equals(strstatus)) {
								filmAndPageInfo.setStatus("1");
							} else if ("1".equals(strstatus)) {
								filmAndPageInfo.setStatus("0");
							} else {
								filmAndPageInfo.setStatus(strstatus);
							}
						} else if ("PageCount".equals(xpp.getAttributeName(i))) { // 总页数
							// Integer.parseInt throws NumberFormatException on a non-numeric or
							// empty value, and that exception ends the whole parse.
							filmAndPageInfo.setPageCount(Integer
									.parseInt(xpp.getAttributeValue(i)));
						} else if ("PageIndex".equals(xpp.getAttributeName(i))) {// 当前页
							filmAndPageInfo.setPageIndex(Integer
									.parseInt(xpp.getAttributeValue(i)));
						} else if ("FilmCount".equals(xpp.getAttributeName(i))) {// 页面影片总数
							filmAndPageInfo.setFilmCount(Integer.parseInt(xpp
									.getAttributeValue(i)));
						} else if ("FilmClassName".equals(xpp
								.getAttributeName(i))) {// 标签名称
							filmAndPageInfo.setName(xpp.getAttributeValue(i));
						} else if ("FilmCount".equals(xpp.getAttributeName(i))) {// 筛选出的影片总数
							filmAndPageInfo.setFilmCount(Integer.parseInt(xpp
									.getAttributeValue(i)));
						} else if ("AllFilmCount".equals(xpp.getAttributeName(i))) {// 筛选的影片总数
							filmAndPageInfo.setAllFilmCount(Integer.parseInt(xpp
									.getAttributeValue(i)));
						} else if ("BigImgUrl".equals(xpp.getAttributeName(i))) {// 大图地址
							// BigImgUrl and the IcoUrl element write the same image field, so
							// whichever appears later in the document is kept.
							filmAndPageInfo.setImageUrl(xpp.getAttributeValue(i));
						}
					}// end of for area
				} else if ("Error".equals(xpp.getName())) {// 错误信息
					// nextText reads the element's text and leaves the parser on that element's
					// end tag, which the loop's next() then steps past, so END_TAG never sees
					// elements read this way.
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("IcoUrl".equals(xpp.getName())) {// 标签图标地址
					filmAndPageInfo.setImageUrl(xpp.nextText());
				} else if ("Film".equals(xpp.getName())) { // 影片信息
					// A new Film replaces any earlier one that has not reached its end tag; only
					// films closed by a Film end tag are added to the list.
					film = new Film();
					int attcount = xpp.getAttributeCount();
					for (int i = 0; i < attcount; i++) {
						if ("ContentCount".equals(xpp.getAttributeName(i))) { // 剧集总数
							film.setContentCount(xpp.getAttributeValue(i));
						} else if ("ContentTrueCount".equals(xpp
								.getAttributeName(i))) {// 上映集数
							film.setContentTrueCount(xpp.getAttributeValue(i));
						} else if ("Mid".equals(xpp.getAttributeName(i))) {// 剧集或影片唯一id
							film.setMid(xpp.getAttributeValue(i));
						} else if ("Mtype".equals(xpp.getAttributeName(i))) {// 剧集类别
							film.setMType(xpp.getAttributeValue(i));
						} else if ("Stype".equals(xpp.getAttributeName(i))) {// 播放渠道
							film.setStype(xpp.getAttributeValue(i));
						} else if ("Template".equals(xpp.getAttributeName(i))) {// 模板
							film.setTemplate(xpp.getAttributeValue(i));
						} else if ("ContentType".equals(xpp.getAttributeName(i))) {// 内容类型
							film.setContentType(xpp.getAttributeValue(i));
						} else if ("FilmType".equals(xpp.getAttributeName(i))) {// 影片类型
							film.setFilmType(xpp.getAttributeValue(i));
						} else if ("MovieLevel".equals(xpp.getAttributeName(i))) {// 影视级别
							film.setMovieLevel(xpp.getAttributeValue(i));
						} else if ("SourceUrl".equals(xpp.getAttributeName(i))) {// 影片地址
							film.setSourceUrl(xpp.getAttributeValue(i));
						} else if ("ImgUrl".equals(xpp.getAttributeName(i))) {// 图片地址
							film.setImgUrl(xpp.getAttributeValue(i));
						} else if ("ImgUrlB".equals(xpp.getAttributeName(i))) {// 图片地址B
							film.setImgUrlB(xpp.getAttributeValue(i));
						} else if ("ImgUrlZ".equals(xpp.getAttributeName(i))) {// 图片地址Z
							film.setImgUrlZ(xpp.getAttributeValue(i));
						} else if ("Ispid".equals(xpp.getAttributeName(i))) {// 是否免费
							film.setIspid(xpp.getAttributeValue(i));
						} else if ("Coderate".equals(xpp.getAttributeName(i))) {// 码率
							film.setCoderate(xpp.getAttributeValue(i));
						} else if ("Mediumtype".equals(xpp.getAttributeName(i))) {// 码流的播出渠道
							film.setMediumtype(xpp.getAttributeValue(i));
						}
					}
				} else if (null != film) {
					//Film的子节点信息
					if ("FilmName".equals(xpp.getName())) { // 影片名称
						film.setFilmName(xpp.nextText());
					}
					// These are independent ifs, but after nextText getName still returns the same
					// element's name, so at most one of them matches per start tag.
					if ("WatchFocus".equals(xpp.getName())) { // 观影热点
						film.setWatchFocus(xpp.nextText());
					}
					if ("InterfaceUrl".equals(xpp.getName())) { // 二级接口地址
						film.setInterfaceUrl(xpp.nextText());
					}
					if ("relateColumnImgS".equals(xpp.getName())) { // 栏目图片地址
						film.setRelateColumnImgS(xpp.nextText());
					}
					if ("relateName".equals(xpp.getName())) { // 栏目名称
						film.setRelateName(xpp.nextText());
					}
					if ("Mname".equals(xpp.getName())) { // 剧集子名
						film.setMname(xpp.nextText());
					}
					if ("Subject".equals(xpp.getName())) { // 剧集主名
						film.setSubject(xpp.nextText());
					}
					if ("Mshowtime".equals(xpp.getName())) { // 上映集数
						film.setMshowtime(xpp.nextText());
					} 
					if("Showtime".equals(xpp.getName())){ // 影片年份
						film.setShowTime(xpp.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("Film".equals(xpp.getName())) {
					// Clearing film here makes later non-header tags outside any Film get ignored
					// instead of written into the last film.
					if (film != null) {
						list.add(film);
						film = null;
					}
				}
				if ("FilmClass".equals(xpp.getName())) {
					if (list != null) {
						// Without a FilmClass end tag the result's film list is never set,
						// although getList still returns the collected films.
						filmAndPageInfo.setFilmList(list);
					}
				}
				break;
			}
			eventType = xpp.next();
		}

	}

}
