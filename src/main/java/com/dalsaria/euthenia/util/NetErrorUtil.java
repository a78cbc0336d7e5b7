package com.dalsaria.euthenia.util;

import java.io.IOException;

public final class NetErrorUtil {

    private NetErrorUtil() {
    }

    /**
     * 网络错误(连接、超时、读写)时为 true, 这类请求可重试
     */
    public static boolean isNetworkError(Throwable throwable) {
        // Follows the cause chain. A throwable that is its own cause ends the walk instead of
        // looping forever.
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}
