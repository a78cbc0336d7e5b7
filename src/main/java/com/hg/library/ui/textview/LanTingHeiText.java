/*
 * TextView that applies the font returned by Fonts.getFont(0) in both constructors and plays a
 * click sound each time focus is requested.
 */
package com.hg.library.ui.textview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.TextView;

import com.hg.library.graph.Fonts;

/**
 * 蓝汀黑体
 */
public class LanTingHeiText extends TextView {
    public LanTingHeiText(Context context) {
        super(context);
        setTypeface(Fonts.getFont(0));
    }

    public LanTingHeiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.getFont(0));
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The sound plays before delegating, so it is heard even when the request does not grant
        // focus.
        playSoundEffect(SoundEffectConstants.CLICK);
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
