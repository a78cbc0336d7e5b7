/*
 * Extends CuteView with image setters, taking a bitmap or int id, plus a getter.
 */
package com.hg.library.widget;

import android.graphics.Bitmap;

public interface CuteImView extends CuteView {
    void setImage(Bitmap bitmap);
    void setImage(Bitmap bitmap,int borderRadius);
    void setImage(int resId);
    Bitmap getImage();
}
