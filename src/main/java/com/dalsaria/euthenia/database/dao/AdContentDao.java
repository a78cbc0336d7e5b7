/*
 * Maps AdContent records to and from rows of the ad_content table for the generic base DAO, and
 * handles cleanup and single-column updates of those rows. The four overridden hooks pass the base
 * class's reads, inserts, updates and key-based deletes to the typed converters below. Inserts
 * write every mapped column including uuid, updates leave uuid out, and deletes match on uuid
 * alone. Cleanup removes expired rows and their cached video files first, then all rows of one ad.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.SettingDao;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.video.cache.VideoCache;
import com.dalsaria.euthenia.util.logging.Logger2;

import java.util.List;

public class AdContentDao extends AbstractDao implements SettingDao {
    private static final String TAG2 = AdContentDao.class.getSimpleName();

    @Override
    protected Object mapCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    @NonNull @Override protected ContentValues toContentValues(Object sthValue) {
        return insertValues((AdContent) sthValue);
    }

    @NonNull @Override protected ContentValues toUpdateValues(Object sthValue) {
        return updateValues((AdContent) sthValue);
    }

    @Nullable @Override protected ContentValues toKeyValues(Object sthValue) {
        return deleteValues((AdContent) sthValue);
    }

    protected AdContentDao() {
    }

    @NonNull @Override
    protected String getTableName() {
        return "ad_content";
    }

    @NonNull protected ContentValues insertValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("uuid", adContent.getUuid());
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getAdMediaUrl());
        values.put("convermd5", adContent.getConverMd5());
        values.put("converurl", adContent.getConverUrl());
        values.put("m3u8url", adContent.getM3u8Url());
        values.put("ad_type", adContent.getAdType());
        values.put("md5", adContent.getMd5());
        values.put("closetime", adContent.getCloseTime());
        values.put("materialbyte", adContent.getFileLength());
        return values;
    }

    /**
     * uuid is left out so an update never changes the value that delete and updateSetting use to
     * find the row.
     */
    @NonNull protected ContentValues updateValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getAdMediaUrl());
        values.put("ad_type", adContent.getAdType());
        values.put("md5", adContent.getMd5());
        values.put("m3u8url", adContent.getM3u8Url());
        values.put("convermd5", adContent.getConverMd5());
        values.put("converurl", adContent.getConverUrl());
        values.put("closetime", adContent.getCloseTime());
        values.put("materialbyte", adContent.getFileLength());
        return values;
    }

    /**
     * Only uuid goes in, so the base delete removes rows by uuid no matter what the other fields
     * hold.
     */
    @Nullable protected ContentValues deleteValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("uuid", adContent.getUuid());
        return values;
    }

    protected AdContent fromCursor(Cursor cursor) {
        return DbUtils2.readAdMaterial(cursor);
    }

    // Drops expired content together with its cached files, then the rows of the given ad.
    @Override
    public void deleteBefore(long adId) {
        // Rows whose close time is earlier than now are expired, e.g. closetime 1000 is selected
        // when the clock reads 2000.
        String ids = "closetime < " + System.currentTimeMillis();
        try {
            List<AdContent> adContentList = queryList(null, ids, null, null);
            // Cache files are removed before the rows, while each expired row's md5 is still in
            // the list that was read.
            for (int i = 0; adContentList.size() > i; i++) {
                VideoCache.deleteCache(adContentList.get(i).getMd5());
            }
            deleteListByKey(adContentList);
        } catch (Throwable e) {
            Logger2.errorThrowable(TAG2, e);
        }

        // This runs in its own try so a failure during expiry cleanup still lets the ad's rows be
        // deleted.
        String delete = "adid = ?";
        try {
            deleteWhere(delete, new String[]{String.valueOf(adId)});
        } catch (Throwable e) {
            Logger2.errorThrowable(TAG2, e);
        }
    }

    @Override
    public void updateSetting(String id, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("file_md5", value);
            updateTable("ad_content", values, "uuid = ?", new String[]{id});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
