/*
 * Platform variant of BaseStandard. initApp sets the XML check time, initializes AuthManager with
 * a new VRAuth, then initializes ProxyManager and LocalManager and the level settings. getPlayUrl
 * resolves a play URL by chaining the base class's detail, content and play-info lookups. It
 * returns null at the first lookup that fails its status check.
 */
package com.vo.sdk.vr;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.xml.XMLHelper;

public class VR extends BaseStandard{
    /**
     * Value reported by getOrderFrom for this variant.
     */
    private static final String ORDER_FROM = "32";

    @Override
    public void initApp(Context context) {
        XMLHelper.setCheckTime(10);
        AuthManager.GetInstance().init(getAuth(),
                                       context,
                                       true);
        ProxyManager.GetInstance().init(getProxy(), context);
        LocalManager.GetInstance().init(context);
        initLevel();
    }
    @Override
    public String getOrderFrom() {
        return ORDER_FROM;
    }
    @Override
    public IAuth getAuth() {
        return new VRAuth();
    }

    @Override
    public String getPlayUrl(String mid, String sid) {
        String url = null;
        Detail detail = getDetailFromMid(mid);
        // The detail must exist, have status "1" and a non-empty content count before a content
        // item is looked up.
        if(detail == null || !"1".equals(detail.getStatus()) || TextUtils.isEmpty(detail.getContentCount())){
            return url;
        }
        Content content = getContent(detail,sid);
        if(content == null || !"1".equals(content.getStatus())){
            return url;
        }
        PlayInfo playInfo = getPlayInfo(mid,content.getFid(),sid,detail.getMType());
        // Here play-info status "0" marks success, unlike the "1" required of detail and content.
        if(playInfo!=null && "0".equals(playInfo.getStatus())){
            // Passes the current product's pid and ptype and the content's download URL to the
            // six-argument overload from the base class.
            url = getPlayUrl(mid,sid,content.getFid(),playInfo.getCurrentProduct().getPid(),playInfo.getCurrentProduct().getPtype(),content.getDownUrl());
        }
        return url;
    }
}
