/*
 * Keeps app icon URL and checksum records in the app_icon table, with the base hooks cast to
 * AppInfo and rows read through DbUtils2.readAppIconInfo.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.RecordDao;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * Declares no constructor, so the implicit public one applies, unlike the protected constructors
 * of AdPlacementDao and AdvertisementDao.
 */
public class AppIconDao extends AbstractDao implements RecordDao {
    @Override
    protected Object mapCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    @NonNull @Override protected ContentValues toContentValues(Object sthValue) {
        return insertValues((AppInfo) sthValue);
    }

    @NonNull @Override protected ContentValues toUpdateValues(Object sthValue) {
        return updateValues((AppInfo) sthValue);
    }

    @Nullable @Override protected ContentValues toKeyValues(Object sthValue) {
        return deleteValues((AppInfo) sthValue);
    }

    @NonNull @Override
    protected String getTableName() {
        return "app_icon";
    }

    /**
     * from_package_name comes from the manager's current package name, not from appInfo, so every
     * inserted row is tagged with the running package.
     */
    @NonNull protected ContentValues insertValues(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", appInfo.getIconUrl());
        values.put("app_icon_md5", appInfo.getIconMd5());
        values.put("from_package_name", DalsariaAdManager.getInstance().getPackageName());
        return values;
    }

    /**
     * Leaves from_package_name out, so an update changes only the icon URL and checksum.
     */
    @NonNull protected ContentValues updateValues(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", appInfo.getIconUrl());
        values.put("app_icon_md5", appInfo.getIconMd5());
        return values;
    }

    /**
     * Deletion keys on appInfo's own from_package_name, which need not equal the manager value
     * stamped at insert time.
     */
    @Nullable protected ContentValues deleteValues(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("from_package_name", appInfo.getFromPackageName());
        return values;
    }

    protected AppInfo fromCursor(Cursor cursor) {
        return DbUtils2.readAppIconInfo(cursor);
    }
}
