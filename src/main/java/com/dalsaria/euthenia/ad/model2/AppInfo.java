/*
 * Caches the requesting app's package name and its icon URL and MD5, with the column names used
 * for the app_icon table.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.Serializable;

/**
 * 描述：缓存一些应用的数据
 */
public class AppInfo implements Serializable {
    public static final String APP_ICON = "app_icon";

    public static final String APP_ICON_URL = "app_icon_url";
    public static final String APP_ICON_MD5 = "app_icon_md5";
    public static final String FROM_PACKAGE_NAME = "from_package_name";

    private String fromPackageName;
    private String iconUrl;
    private String iconMd5;

    public AppInfo() {
        // Constructing an AppInfo calls DalsariaAdManager.getInstance() and copies its package
        // name; setFromPackageName can replace it afterwards.
        fromPackageName = DalsariaAdManager.getInstance().getPackageName();
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconMd5() {
        return iconMd5;
    }

    public void setIconMd5(String iconMd5) {
        this.iconMd5 = iconMd5;
    }


}
