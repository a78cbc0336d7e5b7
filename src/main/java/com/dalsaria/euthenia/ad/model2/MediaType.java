/*
 * Enumerates material types with their stored integer codes and offers a null-tolerant check for
 * still-image types.
 */
package com.dalsaria.euthenia.ad.model2;

/**
 * 描述：素材类型
 */
public enum MediaType {
    /**
     * 素材类型; 1图片 2视频 3 GIF
     */
    IMAGE(1), VIDEO(2), IMAGE_GIF(3),
    UNKNOWN(-1),
    TEST_TEXT(-1001);

    private int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


    public static boolean isImageOrGif(Integer mediaType) {
        // Null returns false before any unboxing; for example 3 gives true and 2 gives false.
        return mediaType != null && (IMAGE.value == mediaType || IMAGE_GIF.value == mediaType);
    }
}
