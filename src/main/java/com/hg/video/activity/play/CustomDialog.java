package com.hg.video.activity.play;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义布局和样式的对话框 (播放出错提示)
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
