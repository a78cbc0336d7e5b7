/*
 * Persists a set of small integer settings as ints under fixed keys in one app-private
 * SharedPreferences file, reached through a lazily created singleton. Each getter reads its key
 * with a fixed default. Each setter writes one key and commits at once. Five setters (text color,
 * text language, text size, 2D/3D and cache size) first clamp the value into a small index range.
 * The other four (progress, image, audio and motion) store whatever int they are given.
 */
package com.hg.video.common;

import android.content.SharedPreferences;

import com.hg.video.HiApplication;

public class SharedPrefHelper {
    /**
     * context.getShare List 文字颜色
     */
    private static final String SP_TEXT_COLOR = "colorNumber";
    /**
     * context.getShare List 文字大小
     */
    private static final String SP_TEXT_SIZE = "sizeNumber";
    /**
     * context.getShare List 字幕设置
     */
    private static final String SP_TEXT_LAU = "lauNumber";

    /**
     * context.getShare List 返回进度条
     */
    private static final String SP_PROGRESS = "progressNumber";
    /**
     * context.getShare List 2D3D视频显示效果
     */
    private static final String SP_VIDEO_EFFECT = "video2_3DNumber";
    /**
     * context.getShare List 视频缓存大小
     */
    private static final String SP_VIDEO_CACHE_SIZE = "videoCacheSizeNumber";
    /**
     * context.getShare List 图片显示效果
     */
    private static final String SP_IMAGE_EFFECT = "ImageEffectNumber";
    /**
     * context.getShare List 音频播放效果
     */
    private static final String SP_AUDIO_EFFECT = "AudioEffect";
    /**
     * context.getShare List 运动选项
     */
    private static final String SP_MOTION = "motionNumber";

    /**
     * Preferences file name; the constructor opens it with mode 0 (private to the app), so every
     * key above lives in this single file.
     */
    private static final String SP_FILE_NAME = "APPLICATION_SP";
    private static SharedPrefHelper sharedPrefHelper = null;
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance first
     * builds the helper; every getter and setter reads it.
     */
    private static SharedPreferences sharedPreferences = null;

    private SharedPrefHelper() {
        sharedPreferences = HiApplication.GetInstance().getSharedPreferences(SP_FILE_NAME, 0);
    }

    /**
     * Creates the helper on the first call, which also opens the preferences file through the
     * application instance, and returns that same object on later calls.
     */
    public static SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    //获取
    public int getProgressNumber() {
        return sharedPreferences.getInt(SP_PROGRESS, 0);
    }

    public int getTextColorNumber() {
        return sharedPreferences.getInt(SP_TEXT_COLOR, 0);
    }

    public int getTextLauNumber() {
        return sharedPreferences.getInt(SP_TEXT_LAU, 0);
    }

    public int getTextSizeNumber() {
        // Default is 1 rather than 0, so an unset text size still reads as a value inside the 0–2
        // range that setTextSizeNumber clamps to.
        return sharedPreferences.getInt(SP_TEXT_SIZE, 1);
    }

    public int getVideo2_3Dr() {
        return sharedPreferences.getInt(SP_VIDEO_EFFECT, 0);
    }

    public int getVideoCacheSizeNumber() {
        return sharedPreferences.getInt(SP_VIDEO_CACHE_SIZE, 0);
    }

    /**
     * 0:普通 4:油画 1:素描 2:双重 3：关闭
     */
    public int getImageEffectNumber() {
        // Default 3 is the 关闭 entry in the list above, so with nothing stored this effect reads as
        // off.
        return sharedPreferences.getInt(SP_IMAGE_EFFECT, 3);
    }


    /**
     * 0:普通 1:摇滚 2:流行 3:关闭
     */
    public int getAudioEffectNumber() {
        // Same default of 3 as the image effect, the 关闭 entry in the list above.
        return sharedPreferences.getInt(SP_AUDIO_EFFECT, 3);
    }

    public int getMotionNumber() {
        return sharedPreferences.getInt(SP_MOTION, 0);
    }

    //保存
    public void setProgressNumber(int number) {

        // commit() writes to disk synchronously before returning; the progress value is stored
        // without any range check.
        sharedPreferences.edit().putInt(SP_PROGRESS, number).commit();
    }

    public void setTextColorNumber(int number) {

        // Clamps to 0–2 before saving: -1 is stored as 0 and 5 is stored as 2.
        if (number < 0) {
            number = 0;
        }
        if (number > 2) {
            number = 2;
        }
        sharedPreferences.edit().putInt(SP_TEXT_COLOR, number).commit();
    }

    public void setTextLauNumber(int number) {

        // Clamps to 0–5: 7 becomes 5 and -2 becomes 0.
        if (number < 0) {
            number = 0;
        }
        if (number > 5) {
            number = 5;
        }
        sharedPreferences.edit().putInt(SP_TEXT_LAU, number).commit();
    }

    public void setTextSizeNumber(int number) {

        // Clamps to 0–2, the same range that contains the getter's default of 1.
        if (number < 0) {
            number = 0;
        }
        if (number > 2) {
            number = 2;
        }
        sharedPreferences.edit().putInt(SP_TEXT_SIZE, number).commit();
    }

    public void setVideo2_3DNumber(int number) {

        // Only 0 or 1 can be stored: any negative value becomes 0 and anything above 1 becomes 1.
        if (number < 0) {
            number = 0;
        }
        if (number > 1) {
            number = 1;
        }
        sharedPreferences.edit().putInt(SP_VIDEO_EFFECT, number).commit();
    }

    public void setVideoCacheSizeNumber(int number) {

        // Clamps to 0–3; for example, 10 is saved as 3.
        if (number < 0) {
            number = 0;
        }
        if (number > 3) {
            number = 3;
        }
        sharedPreferences.edit().putInt(SP_VIDEO_CACHE_SIZE, number).commit();
    }

    public void setImageEffectNumber(int number) {
        // Stored as given with no range check, so values outside the 0–4 list on the getter can be
        // written.
        sharedPreferences.edit().putInt(SP_IMAGE_EFFECT, number).commit();
    }

    public void setAudioEffectNumber(int number) {
        sharedPreferences.edit().putInt(SP_AUDIO_EFFECT, number).commit();
    }


    public void setMotionNumber(int number) {
        sharedPreferences.edit().putInt(SP_MOTION, number).commit();
    }

}
