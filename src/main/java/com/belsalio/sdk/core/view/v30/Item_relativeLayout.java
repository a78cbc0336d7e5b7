package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.facebook.drawee.view.SimpleDraweeView;

/** Poster tile of the exit list: the poster frame and its title; the tile itself takes focus and clicks. */
public class Item_relativeLayout extends RelativeLayout {

    private final RelativeLayout mRelaView;
    private final SimpleDraweeView mImage;
    private final TextView mName;

    public Item_relativeLayout(Activity activity, String imageUri, String name) {
        super(activity);
        setFocusable(true);
        setClickable(true);
        mRelaView = new RelativeLayout(activity);
        mImage = new SimpleDraweeView(activity);
        mRelaView.addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRelaView, new LayoutParams(DisplayManagers.dip2px(activity, 150),
                DisplayManagers.dip2px(activity, 200)));
        mName = new TextView(activity);
        mName.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mName, lp);
        setData(name, imageUri);
    }

    public RelativeLayout getRelaView() {
        return mRelaView;
    }

    public void setData(String name, String imageUrl) {
        mName.setText(name);
        if (!TextUtils.isEmpty(imageUrl)) {
            mImage.setImageURI(Uri.parse(imageUrl));
        }
    }

    public android.view.View getView() {
        return this;
    }
}
