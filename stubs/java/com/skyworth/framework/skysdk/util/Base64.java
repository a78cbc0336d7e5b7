/* Stand-in for the Skyworth framework's Base64 util (device SDK, not served): standard Base64, no line breaks. */
package com.skyworth.framework.skysdk.util;

public class Base64 {

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
