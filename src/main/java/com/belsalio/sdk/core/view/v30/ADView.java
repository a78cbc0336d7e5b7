package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.MediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/** EPG floating ad: the image of the media and its text. */
public class ADView extends RelativeLayout {

    private final SimpleDraweeView mImage;

    public ADView(Context context) {
        super(context);
        mImage = new SimpleDraweeView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LayoutParams setSudokuParams(int mediapos, LayoutParams lp) {
        return SudokuView.gridParams(mediapos, lp);
    }

    public void setAdMedia(MediaInfo info) {
        if (!TextUtils.isEmpty(info.getSource())) {
            mImage.setImageURI(Uri.parse(info.getSource()));
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            TextView text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            text.setText(info.getContent());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(text, lp);
        }
    }

    public void stopAd() {
        mImage.setController(null);
    }
}
