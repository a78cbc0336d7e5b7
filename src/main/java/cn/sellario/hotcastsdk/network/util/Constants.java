/*
 * Digest, encoding, hour-format and separator settings used when building signed tokens.
 */
package cn.sellario.hotcastsdk.network.util;

public class Constants {

    public static String digestAlgorithm = "MD5";
    public static String charset = "UTF-8";
    public static String hourFormat = "yyyyMMddHH";
    public static String appName = "vrsdk";
    public static String separator = "-";// md5签名时,该连接字符串用来连接上各个变量
}
