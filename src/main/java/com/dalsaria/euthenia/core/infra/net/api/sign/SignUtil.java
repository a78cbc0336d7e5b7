package com.dalsaria.euthenia.core.infra.net.api.sign;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 接口签名
 */
public final class SignUtil {

    private SignUtil() {
    }

    /**
     * 上报签名: MD5(adKey + appSecret), 小写十六进制
     */
    public static String sign(String adKey) {
        String secret = DalsariaAdManager.getInstance().getAppSecret();
        return md5((adKey == null ? "" : adKey) + secret);
    }

    public static String md5(String text) {
        return toHex(digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
