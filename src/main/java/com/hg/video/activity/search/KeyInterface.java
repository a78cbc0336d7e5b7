/*
 * Declares two callbacks: one takes a focus direction, the other a key string.
 */
package com.hg.video.activity.search;

public interface KeyInterface {
    void getFocus(int direction);
    void setText(String key);
}
