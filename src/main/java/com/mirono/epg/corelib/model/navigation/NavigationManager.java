/*
 * Provides film category lists for navigation by parsing XML with FilmClassInfoParser. It reads a
 * stored copy from XMLHelper first, saving one from the list URL when none exists, and fetches the
 * URL directly if the stored copy yields nothing. The single shared instance keeps the parsed main
 * category list in mainNavItems, so repeat calls skip storage and network. Request URLs are built
 * from the auth-provided pay list address or a caller-supplied base, with query flags taken from
 * the LevelManager listener's 3D support and level.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;

public class NavigationManager {
    public static final String TOPIC_SANSHENG = "topic_sansheng";
    public static final String ANLIZILIAO = "anliziliao";
    public static final String BLANK = "blank";
    public static final String TOPIC = "topic";
    public static final String TOPIC_ANLI = "topic_anli";
    public static final String LIFE = "life";
    public static final String RANK = "rank";
    public static final String FK = "4k";
    public static final String THREEDIMENSIONS = "3D";
    public static final String TV = "tv";
    public static final String ZY = "zy";
    public static final String KARAOKE = "karaoke";
    public static final String YANBAO = "yanbao";
    public static final String ANLI = "anli";
    public static final String SANSHENG = "sansheng";
    public static final String LUNBO = "lunbo";

    /**
     * Created eagerly when the class loads, and GetInstance always returns this one object.
     */
    private static NavigationManager instance = new NavigationManager();
    /**
     * Reassigned on every uncached call of getMainCategoryList, even to null or an empty list, and
     * only a non-empty list counts as cached.
     */
    private FilmClassInfo mainNavItems = null;

    private NavigationManager() {
    }

    public static NavigationManager GetInstance() {
        return instance;
    }

    /**
     * Any exception during parsing is logged and swallowed, so null means either a failure or a
     * parser that returned null.
     */
    public FilmClassInfo getListFromUrl(String url) {

        FilmClassInfo filmClassInfo = null;
        try {
            FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
            filmClassParser.setUrl(url);
            filmClassInfo = filmClassParser.getInfo();
        } catch (Exception e) {
            LogUtil.d("NavigationManager-->getListFromUrl-->Exception");
        }
        return filmClassInfo;
    }

    /**
     * Works like getListFromUrl but reads an already open stream, and the stream is not closed
     * here.
     */
    private FilmClassInfo getListFromInputStream(InputStream stream) {

        FilmClassInfo filmClassInfo = null;
        try {
            FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
            filmClassParser.setInputStream(stream);
            filmClassInfo = filmClassParser.getInfo();
        } catch (Exception e) {
            LogUtil.d("NavigationManager-->getListFromInputStream-->Exception");
        }

        return filmClassInfo;

    }

    public FilmClassInfo getMainCategoryList() {

        // 如果已经解析过主导航栏目的数据，就不继续解析
        if (mainNavItems != null && mainNavItems.getFilmList() != null && mainNavItems.getFilmList().size() > 0) {
            return mainNavItems;
        } else {
            XMLHelper helper = new XMLHelper();
            // The first call with nothing stored downloads the main list into storage before
            // reading it back.
            if (!helper.checkMainCategoryExists()) {
                helper.saveMainCategory(getMainCategoryListUrl());
            }

            InputStream stream = helper.getMainCategory();
            if (stream != null) {
                try {
                    mainNavItems = getListFromInputStream(stream);
                    // A null or empty parse does not return here and falls through to the direct
                    // fetch below.
                    if (mainNavItems != null && mainNavItems.getFilmList() != null && mainNavItems.getFilmList().size() > 0) {
                        return mainNavItems;
                    }

                } catch (Exception e) {
                    LogUtil.d("NavigationManager-->getMainCategoryListFromInputStream-->Exception");
                }

            }
            // The direct result is cached and returned even if it is null or empty, so the next
            // call fails the cache check and tries again.
            mainNavItems = getListFromUrl(getMainCategoryListUrl());
            return mainNavItems;
        }

    }

    public String getMainCategoryListUrl() {
        // For example, a pay list value P with 3D unsupported and children level gives
        // "P&ctype=2&nopage=1&is3d=0&level=1". With no listener, neither filter is added, and with
        // no UrlList the base is empty.
        StringBuilder url = new StringBuilder(getPayListUrl()).append("&ctype=2&nopage=1");
        if (LevelManager.GetInstance().getLevelManagerListener() != null) {
            if (!LevelManager.GetInstance().getLevelManagerListener().getSupport3D()) {
                url.append("&is3d=0");
            }
            if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
                url.append("&level=1");
            }
        }
        LogUtil.d("NavigationManager-->getMainCategoryList-->url-->" + url.toString());
        return url.toString();
    }

    public FilmClassInfo getCategoryListByUrl(String searchType, String urlFlag) {

        XMLHelper helper = new XMLHelper();

        // Storage is keyed by searchType, so each type is saved once and then reused.
        if (!helper.checkCategoryExists(searchType)) {

            helper.saveCategory(searchType, getCategoryListUrl(urlFlag));

        }

        InputStream stream = helper.getCategory(searchType);

        if (stream != null) {
            try {

                FilmClassInfo filmClassInfo = getListFromInputStream(stream);
                // Unlike the main list, a non-null but empty list is accepted here and is not
                // retried online.
                if (filmClassInfo != null) {
                    return filmClassInfo;
                }
            } catch (Exception e) {
                LogUtil.d("NavigationManager-->getCategoryListByUrl-->Exception");
            }
        }

        return getListFromUrl(getCategoryListUrl(urlFlag));
    }

    public String getCategoryListUrl(String urlFlag) {
        if (urlFlag == null) {
            // getCategoryListByUrl still passes this empty URL on to saveCategory and
            // getListFromUrl.
            return "";
        }

        // The flag itself is the base URL, and parameters are added with "&", so it is expected to
        // already carry a query part.
        StringBuilder url = new StringBuilder(urlFlag).append("&nopage=1");
        if (LevelManager.GetInstance().getLevelManagerListener() != null) {
            if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
                url.append("&level=1");
            }
        }
        LogUtil.d("NavigationManager-->getCategoryListByUrl-->" + url.toString());
        return url.toString();
    }

    private String getPayListUrl() {
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList != null) {
            return urlList.getPayList();
        } else {
            return "";
        }
    }
}
