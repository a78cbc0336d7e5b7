/*
 * Stores MonitorCache entries in the monitor_cache table, one row per uuid. Inserts write uuid,
 * monitor, placement_id, retry_count and package_name, and updates write the same columns minus
 * uuid. toKeyValues returns the uuid alone, so a row's uuid stays fixed once inserted through
 * these mappings. Reading delegates to DbUtils2.readAdMonitorTask via mapCursor.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.FavoriteDao;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

/**
 * 监播缓存数据表
 */

public class MonitorCacheDao extends AbstractDao<MonitorCache> implements FavoriteDao {
    protected MonitorCacheDao() {
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "monitor_cache";
    }

    @Override
    @NonNull
    protected ContentValues toContentValues(MonitorCache monitorCache) {
        return toMonitorCacheValues(monitorCache);
    }

    @Override
    @NonNull
    protected ContentValues toUpdateValues(MonitorCache monitorCache) {
        return toMonitorCacheUpdateValues(monitorCache);
    }

    @Override
    @Nullable
    protected ContentValues toKeyValues(MonitorCache monitorCache) {
        return toUuidValues(monitorCache);
    }

    @NonNull
    protected ContentValues toMonitorCacheValues(@NonNull MonitorCache monitorCache) {
        ContentValues values = new ContentValues();
        values.put("uuid", monitorCache.getUuid());
        values.put("monitor", monitorCache.getMonitor());
        values.put("placement_id", monitorCache.getPlacementId());
        values.put("retry_count", monitorCache.getRetryCount());
        values.put("package_name", monitorCache.getPackageName());
        return values;
    }

    @NonNull
    protected ContentValues toMonitorCacheUpdateValues(@NonNull MonitorCache monitorCache) {
        // uuid is left out so an update changes the payload, placement and retry_count but never
        // the identifying column.
        ContentValues values = new ContentValues();
        values.put("monitor", monitorCache.getMonitor());
        values.put("placement_id", monitorCache.getPlacementId());
        values.put("retry_count", monitorCache.getRetryCount());
        values.put("package_name", monitorCache.getPackageName());
        return values;
    }


    @Nullable
    protected ContentValues toUuidValues(MonitorCache monitorCache) {
        // Rows are addressed by uuid alone; no other column takes part in the key.
        ContentValues values = new ContentValues();
        values.put("uuid", monitorCache.getUuid());
        return values;
    }


    /**
     * Reads one cursor row through DbUtils2.readAdMonitorTask; the result is marked nullable, so
     * callers of mapCursor may receive null.
     */
    @Nullable
    protected MonitorCache readMonitorCache(Cursor cursor) {
        return DbUtils2.readAdMonitorTask(cursor);
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return readMonitorCache(cursor);
    }

}
