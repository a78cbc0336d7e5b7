package com.dalsaria.euthenia.ui.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.ElementType;
import com.dalsaria.euthenia.ui.container.element.widget.AdTagElement;
import com.dalsaria.euthenia.ui.container.element.widget.AppIconElement;
import com.dalsaria.euthenia.ui.container.element.widget.CountdownElement;
import com.dalsaria.euthenia.ui.container.element.widget.SkipElement;
import com.dalsaria.euthenia.ui.container.element.widget.SplashTipElement;
import com.dalsaria.euthenia.video.cache.VideoCache;

import java.io.File;

/**
 * 各布局共用的组件摆放; 尺寸按屏幕高度计算
 */
abstract class BaseAdLayout<V extends View> implements AdLayout<V> {

    protected static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    protected AdContainer container(V view) {
        return (AdContainer) view.getParent();
    }

    protected DisplayMetrics metrics(V view) {
        return view.getResources().getDisplayMetrics();
    }

    protected void fill(V view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
    }

    protected void countdown(AdContainer container, DisplayMetrics metrics) {
        CountdownElement element = (CountdownElement) container.createElement(ElementType.COUNTDOWN);
        element.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
        int size = metrics.heightPixels / 10;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, metrics.heightPixels / 20, metrics.widthPixels / 30, 0);
        element.setWidgetLayoutParams(params);
    }

    protected void adTag(AdContainer container, AdHolder holder, DisplayMetrics metrics) {
        AdTagElement element = (AdTagElement) container.createElement(ElementType.AD_FONT);
        element.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
        element.setTextSize(metrics.heightPixels / 40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.heightPixels / 12, metrics.heightPixels / 24);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(metrics.widthPixels / 30, metrics.heightPixels / 20, 0, 0);
        element.setWidgetLayoutParams(params);
        AdPlacement placement = (AdPlacement) holder.getPlacement();
        element.setAdTagShown(placement.requireAdvertisement().getShowAdOrDefault(1) != 1);
    }

    protected void skip(AdContainer container, DisplayMetrics metrics) {
        SkipElement element = (SkipElement) container.createElement(ElementType.SKIP);
        int height = metrics.heightPixels / 14;
        int margin = metrics.widthPixels / 30;
        int bottom = metrics.heightPixels / 6; // 应用图标之上 (AppIconElement: 底部 3/50 处, 高 1/16)
        element.setTextSize(height * 2 / 5);
        RelativeLayout.LayoutParams bg = new RelativeLayout.LayoutParams(metrics.widthPixels / 4, height);
        bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bg.setMargins(0, 0, margin, bottom);
        RelativeLayout.LayoutParams icon = new RelativeLayout.LayoutParams(height * 3 / 5, height * 3 / 5);
        icon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setMargins(0, 0, margin + metrics.widthPixels / 4 - height, bottom + height / 5);
        RelativeLayout.LayoutParams text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        text.setMargins(0, 0, margin + height / 3, bottom);
        element.layoutParts(container, bg, icon, text);
    }

    protected void splashTip(AdContainer container, DisplayMetrics metrics) {
        SplashTipElement element = (SplashTipElement) container.createElement(ElementType.SPLASH_TIP);
        element.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
        int size = metrics.heightPixels / 12;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, metrics.heightPixels / 20);
        element.setWidgetLayoutParams(params);
    }

    /**
     * 广告位打开了应用图标开关时, 显示缓存的应用图标
     */
    protected void appIcon(AdContainer container, AdHolder holder, DisplayMetrics metrics) {
        AdPlacement placement = (AdPlacement) holder.getPlacement();
        AppInfo appInfo = placement.getAppInfo();
        if (placement.getAppIconSwitch() == null || placement.getAppIconSwitch() != 1 || appInfo == null) {
            return;
        }
        File file = VideoCache.getCache(appInfo.getIconUrl(), appInfo.getIconMd5());
        Bitmap icon = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        if (icon == null || icon.getWidth() <= 0 || icon.getHeight() <= 0) {
            return;
        }
        AppIconElement element = (AppIconElement) container.createElement(ElementType.APP_ICON);
        element.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
        element.showIcon(icon, false);
        element.setWidgetLayoutParams(element.computeLayoutParams(metrics.widthPixels, metrics.heightPixels,
                icon.getWidth(), icon.getHeight()));
        element.show();
    }
}
