/*
 * Computes the lowercase hexadecimal digest of a string, using the algorithm and charset named in
 * Constants.
 */
package cn.sellario.hotcastsdk.network;

import cn.sellario.hotcastsdk.network.util.Constants;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

    public static String md5Hex(String toSign) {

        String ret = null;

        try {
            MessageDigest md = MessageDigest.getInstance(Constants.digestAlgorithm);
            // A null input throws NullPointerException, while an unknown algorithm or charset is
            // only printed and the method returns null.
            byte[] b = md.digest(toSign.getBytes(Constants.charset));

            StringBuilder sb = new StringBuilder(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                // Bytes below 0x10 get a leading zero so each byte gives exactly two digits, e.g.
                // 0x0a becomes "0a".
                if ((b[i] & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b[i] & 0xff));
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
