/*
 * Works out whether a film can be played and under what terms by asking an authentication server
 * and turning its answer into a PlayInfo. The public getters pick one of two request forms: one
 * keyed by fid, the other by spid, mediumtype and coderate. doGetPlayInfo builds the query URL,
 * parses the reply through PlayCheckInfoNewParser and classifies the film as free, ordered, viewed
 * or chargeable. If no reply arrives, it re-runs authentication on the AuthManager singleton and
 * tries again, up to five times.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

public class PlayManager {

    /**
     * Created eagerly when the class loads; the private constructor leaves GetInstance as the only
     * way to reach it.
     */
    private static PlayManager instance = new PlayManager();
	public static final String SOHU_FILM = "2";

    private PlayManager() {
    }

    public static PlayManager GetInstance() {
        return instance;
    }
    
    /**
     * Passing fid as null makes doGetPlayInfo take the spid, mediumtype and coderate request form.
     */
    public PlayInfo getPlayInfoWithoutFid(String mid, String sid, String mtype,String spid,String mediumtype,String coderate){
    	return doGetPlayInfo(mid, null, sid, mtype,spid,mediumtype,coderate);
    }

    /**
     * cdnType and cpid are accepted but not forwarded, so the result is the same as the
     * four-argument form.
     */
    public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype,String cdnType,String cpid) {
		return getPlayInfo(mid, fid, sid, mtype);
    }

	private PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype) {
        // If fid itself is null, doGetPlayInfo takes the other request form and these three nulls
        // are written into the URL as the text null.
        return doGetPlayInfo(mid, fid, sid, mtype,null,null,null);
	}

    /**
     * Every successful classification sets status "0" and returns at once. Each failing attempt
     * overwrites status "1" and the description, so the caller sees only the last failure.
     */
    private PlayInfo doGetPlayInfo(String mid, String fid, String sid, String mtype, String spid, String mediumtype, String coderate){
        PlayInfo ret = new PlayInfo();
        // At most five attempts are made, and each one sends a fresh request.
        for (int k = 0; k < 5; k++) {
            PlayCheckInfoNew playCheckInfoNew;
            if(fid!=null){
                playCheckInfoNew = getPlayCheckInfo(mid, fid, sid, mtype);
            }else{
                playCheckInfoNew = getPlayCheckInfo(mid, sid, mtype,spid,mediumtype,coderate);
            }

            if (playCheckInfoNew != null) {
                // A status other than "0" copies the server's message and retries right away, with
                // no delay or re-authentication.
                if ("0".equals(playCheckInfoNew.getStatus())) {
                    List<Product> productList = playCheckInfoNew.getProductList();
                    // An empty or missing product list counts as an error and leads to another
                    // attempt.
                    if (productList != null && productList.size() > 0) {
                        ret.setProductList(productList);
                        // Only the first product's fee is checked, so a free first product wins
                        // over any order or viewing record.
                        if ("0".equals(productList.get(0).getFee())) {
                            ret.setStatus("0");
                            ret.setOrderInfo(OrderInfo.FREE);
                            ret.setCurrentProduct(productList.get(0));
                            ret.setOrderDescription("该影片是免费影片");
                            ret.setEndTime(null);
                            return ret;
                        }

                        // Example: the products are A with fee "5" and B with fee "8", order is
                        // "0" and the reply pid equals B's pid, so B is returned as ORDERED with
                        // the reply's end time. If no pid matches, checking falls through to the
                        // viewed test.
                        if ("0".equals(playCheckInfoNew.getOrder())) {
                            int productSize = productList.size();
                            for (int i = 0; i < productSize; i++) {
                                if (playCheckInfoNew.getPid().equals(productList.get(i).getPid())) {
                                    ret.setStatus("0");
                                    ret.setCurrentProduct(productList.get(i));
                                    ret.setOrderInfo(OrderInfo.ORDERED);
                                    ret.setEndTime(playCheckInfoNew.getEndtime());
                                    ret.setOrderDescription("您已订购了" + productList.get(i).getName());
                                    return ret;
                                }
                            }
                        }

                        // The viewed case always reports the first product, not a matched one.
                        if ("0".equals(playCheckInfoNew.getViewed())) {
                            ret.setStatus("0");
                            ret.setCurrentProduct(productList.get(0));
                            ret.setOrderInfo(OrderInfo.VIEWED);
                            ret.setEndTime(playCheckInfoNew.getEndtime());
                            ret.setOrderDescription("您已购买过该影片，有效期至" + playCheckInfoNew.getEndtime());
                            return ret;
                        }

                        // When none of the earlier cases apply, the film is chargeable and the
                        // first product is offered.
                        ret.setStatus("0");
                        ret.setCurrentProduct(productList.get(0));
                        ret.setOrderInfo(OrderInfo.CHARGE);
                        ret.setEndTime(null);
                        ret.setOrderDescription("该影片是付费影片");
                        return ret;
                    }
                    ret.setStatus("1");
                    ret.setOrderDescription("获取影片产品信息出错");
                } else {
                    ret.setStatus("1");
                    ret.setOrderDescription(playCheckInfoNew.getMessage());
                }
            } else {
                // no answer from the auth server: wait, re-authenticate and retry
                try {	Thread.sleep(500);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AuthManager.GetInstance().startAuth();
                AuthManager.GetInstance().getUser();
                AuthManager.GetInstance().getUrlList();
                ret.setStatus("1");
                ret.setOrderDescription("获取影片产品信息出错");
            }
        }

        // Reached only after all five attempts fail, with status "1".
        return ret;
    }

	private PlayCheckInfoNew getPlayCheckInfo(String mid, String fid,
			String sid, String mtype) {

		String url = getPlayCheckInfoUrl(mid, fid, sid, mtype);
		PlayCheckInfoNew ret = null;
		PlayCheckInfoNewParser urlList = new PlayCheckInfoNewParser();
        try {
			urlList.setUrl(url);
			// Any exception from setting the URL or parsing is logged and turned into null, which
			// sends the caller down the re-authentication path.
			ret = urlList.getInfo();
        } catch (Exception e) {
			LogUtil.d("getPlayCheckInfo----->Exception");
        }

		return ret;
	}

    private PlayCheckInfoNew getPlayCheckInfo(String mid, String sid, String mtype,String spid,String mediumtype,String coderate) {

        String url = getPlayCheckInfoUrl(mid, sid, mtype,spid,mediumtype,coderate);
        PlayCheckInfoNew ret = null;
        PlayCheckInfoNewParser urlList = new PlayCheckInfoNewParser();
        try {
            urlList.setUrl(url);
            ret = urlList.getInfo();
        } catch (Exception e) {
            LogUtil.d("getPlayCheckInfo----->Exception");
        }

        return ret;
    }

    /**
     * The query string is built by plain concatenation, with no escaping or URL encoding. For
     * example, mid m1, sid s1, fid f1 and mtype 2 give
     * server/query?reqinfo=<req><data>{"action":"query","mid":"m1","sid":"s1","fid":"f1","mtype":"2","product":"1"}</data></req>.
     */
    public String getPlayCheckInfoUrl(String mid, String fid,
                                         String sid, String mtype) {
        StringBuilder retString = new StringBuilder(AuthManager.GetInstance().getAuthServer());
        retString.append("/");
        retString.append("query?");
        retString.append("reqinfo=<req>");
        retString.append("<data>");
        retString.append("{");
        retString.append("\"action\":\"query\"");
        //mid
        retString.append(",\"mid\":");
        retString.append("\"");
        retString.append(mid);
        retString.append("\"");
        //sid
        retString.append(",\"sid\":");
        retString.append("\"");
        retString.append(sid);
        retString.append("\"");
        //fid
        retString.append(",\"fid\":");
        retString.append("\"");
        retString.append(fid);
        retString.append("\"");
        //mtype
        retString.append(",\"mtype\":");
        retString.append("\"");
        retString.append(mtype);
        retString.append("\"");
        //product
        retString.append(",\"product\":\"1\"");
        retString.append("}");
        retString.append("</data>");
        retString.append("</req>");
        LogUtil.d("getPlayCheckInfo-->" + retString.toString());
        return retString.toString();
    }

	/**
	 * Uses the same envelope as the fid form, but sends ispid, mediumtype and coderate in place of
	 * fid. The spid argument goes out under the key ispid.
	 */
	private String getPlayCheckInfoUrl(String mid, String sid, String mtype,String spid,String mediumtype,String coderate) {
		StringBuilder retString = new StringBuilder(AuthManager.GetInstance()
				.getAuthServer());
		retString.append("/");
		retString.append("query?");
		retString.append("reqinfo=<req>");
		retString.append("<data>");
		retString.append("{");
		retString.append("\"action\":\"query\"");
		// mid
		retString.append(",\"mid\":");
		retString.append("\"");
		retString.append(mid);
		retString.append("\"");
		// sid
		retString.append(",\"sid\":");
		retString.append("\"");
		retString.append(sid);
		retString.append("\"");
        // ispid
        retString.append(",\"ispid\":");
        retString.append("\"");
        retString.append(spid);
        retString.append("\"");
        // mediumtype
        retString.append(",\"mediumtype\":");
		retString.append("\"");
        retString.append(mediumtype);
        retString.append("\"");
        // coderate
        retString.append(",\"coderate\":");
        retString.append("\"");
        retString.append(coderate);
        retString.append("\"");
		// mtype
		retString.append(",\"mtype\":");
		retString.append("\"");
		retString.append(mtype);
		retString.append("\"");
		// product
		retString.append(",\"product\":\"1\"");
		retString.append("}");
		retString.append("</data>");
		retString.append("</req>");
		LogUtil.d("getPlayCheckInfo-->" + retString.toString());
		return retString.toString();
	}

	/**
	 * Stored in PlayInfo by doGetPlayInfo, with one value for each of its four successful return
	 * branches.
	 */
	public enum OrderInfo {
		/** 免费 **/
		FREE,
		/** 已看 **/
		VIEWED,
		/** 已订 **/
		ORDERED,
		/** 收费 **/
		CHARGE
	}

}
