/*
 * Sends the SDK's catalogue requests: search, banners, channels, details, play addresses, related
 * items and channel listings. Each public method checks SdkConfig.initialized, builds parameters
 * through SignedParams.buildParams(null), joins a path onto endpoint, and posts through httpPost,
 * which hands the result to the caller's RequestCallBack.
 */
package cn.sellario.hotcastsdk.network;

import cn.sellario.hotcastsdk.network.hotcastvedio.SdkConfig;
import cn.sellario.hotcastsdk.network.util.SdkLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.sellario.net.HttpUtils;
import com.sellario.net.http.RequestParams;
import com.sellario.net.http.callback.RequestCallBack;
import com.sellario.net.http.client.HttpRequest;

public class NetData {

    boolean isOK = false;

    /**
     * 根据关键字，开始搜索点播剧目
     */
    public static void SearchMovie(String searchKey, int page, RequestCallBack callBack) {
        // When the SDK is not initialized, the method only logs, and the callback is never
        // invoked, so callers must not wait on it.
        if (SdkConfig.initialized) {
            RequestParams params = SignedParams.buildParams(null);
            // The search key is encoded so that spaces or slashes stay inside one path segment; a
            // null key makes URLEncoder throw NullPointerException. With key "a b" and page 2, the
            // path is "/search/a%20b/2".
            String path = "/search/" + encodePathSegment(searchKey) + "/" + page;
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }
    }

    /**
     * 获得首页焦点图列表
     */
    public static void getBanners(RequestCallBack callBack) {

        if (SdkConfig.initialized) {
            String path = "/recommend/roll";
            RequestParams params = SignedParams.buildParams(null);
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }

    }

    /**
     * 获得首页频道列表
     */
    public static void getChannels(RequestCallBack callBack) {

        if (SdkConfig.initialized) {
            String path = "/channel/list";
            RequestParams params = SignedParams.buildParams(null);
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }

    }


    /**
     * 获得详情页面的剧目详情
     */
    public static void getDetail(String oemId, RequestCallBack callBack) {
        if (SdkConfig.initialized) {
            RequestParams params = SignedParams.buildParams(null);
            // oemId is appended unencoded, so it must already be a valid single path segment.
            String path = "/videoset/detail/" + oemId;
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }
    }

    /**
     * 获得剧目片源的播放地址
     */
    public static void getPlayerURL(String oemId, RequestCallBack callBack) {
        if (SdkConfig.initialized) {
            RequestParams params = SignedParams.buildParams(null);
            String path = "/videoset/play/" + oemId;
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }
    }

    /**
     * 获取相关推荐的剧目列表
     */
    public static void getRelation(String channelId, RequestCallBack callBack) {
        if (SdkConfig.initialized) {
            RequestParams params = SignedParams.buildParams(null);
            String path = "/recommend/relation/" + channelId;
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }
    }


    /**
     * 获取频道下所有的影视剧目
     */
    public static void getVideosets(String channelId, String page, RequestCallBack callBack) {
        if (SdkConfig.initialized) {
            RequestParams params = SignedParams.buildParams(null);
            // page is a String here and is appended as given, unlike the int page in SearchMovie.
            String path = "/channel/videosets/" + channelId + "/" + page;
            httpPost(path, params, callBack);
        } else {
            SdkLog.error("未初始化SDK");
        }
    }


    /**
     * Every path built above starts with "/", so plain concatenation yields the full address.
     */
    private static final String endpoint = "http://api.vrsdk.example/v1";

    private static String encodePathSegment(String value) {
        try {
            // URLEncoder produces form encoding, where a space becomes "+". Replacing "+" with
            // "%20" gives path-style encoding, and a literal "+" is unaffected because it was
            // already turned into "%2B". For example, "a+b c" becomes "a%2Bb%20c".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch only rethrows the checked
            // exception as unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static void httpGet(String command, RequestParams requestParams, RequestCallBack callBack) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, endpoint + command, requestParams, callBack);
    }

    private static void httpPost(String command, RequestParams requestParams, RequestCallBack callBack) {
        // Each request uses a new HttpUtils, so no client state is shared between calls.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, endpoint + command, requestParams, callBack);
    }
}
