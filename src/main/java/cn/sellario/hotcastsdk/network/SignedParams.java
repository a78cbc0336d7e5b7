/*
 * Builds HTTP body parameters for API calls: an hourly token hashed from the platform and current
 * hour, then the API version and platform from SdkConfig, then any caller pairs. The token is
 * recomputed on each call, so it follows the hour it is built in.
 */
package cn.sellario.hotcastsdk.network;

import cn.sellario.hotcastsdk.network.hotcastvedio.SdkConfig;
import cn.sellario.hotcastsdk.network.util.Constants;
import cn.sellario.hotcastsdk.network.util.HourStamp;

import com.sellario.net.http.RequestParams;

import java.util.Map;

public class SignedParams {

    public static RequestParams buildParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", buildToken());
        requestParams.addBodyParameter("version", SdkConfig.version);//api版本号
        requestParams.addBodyParameter("platform", SdkConfig.platform);//平台号
        // A null map yields only the three standard parameters; caller entries follow them in the
        // map's iteration order.
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        return requestParams;
    }

    // MD5 of platform, separator and the current hour (GMT+8)
    private static String buildToken() {
        String hourStamp = HourStamp.formatCurrentHour();
        String token = Md5Hasher.md5Hex(SdkConfig.platform + Constants.separator + hourStamp);
        return token;
    }
}
