package com.dalsaria.euthenia.util;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Long[] array) {
        return array == null || array.length == 0;
    }
}
