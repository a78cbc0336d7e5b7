package com.dalsaria.euthenia.util;

import java.io.Closeable;

public final class IoUtil {

    private IoUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
