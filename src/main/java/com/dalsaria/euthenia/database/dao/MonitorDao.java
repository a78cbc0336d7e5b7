/*
 * Keeps monitor records in the monitor table, each holding a placement id, an ad id and click and
 * view URLs under a uuid key. Insert values include the uuid, update values omit it, and rows are
 * read back through DbUtils2.readAdClickTrack. updatePriority and updateVersion are both bulk
 * deletes, one matching placement_id and the other ad_id, and both log and swallow any failure.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.ProgressDao;
import com.dalsaria.euthenia.ad.model2.Monitor;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 监播数据表
 */

public class MonitorDao extends AbstractDao<Monitor> implements ProgressDao {
    private final static String TAG6 = MonitorDao.class.getSimpleName();

    protected MonitorDao() {
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "monitor";
    }

    @Override
    @NonNull
    protected ContentValues toContentValues(Monitor monitor) {
        return toMonitorValues(monitor);
    }

    @Override
    @NonNull
    protected ContentValues toUpdateValues(Monitor monitor) {
        return toMonitorUpdateValues(monitor);
    }

    @Override
    @Nullable
    protected ContentValues toKeyValues(Monitor monitor) {
        return toUuidValues(monitor);
    }

    @NonNull
    protected ContentValues toMonitorValues(@NonNull Monitor monitor) {
        ContentValues values = new ContentValues();
        values.put("uuid", monitor.getUuid());
        values.put("placement_id", monitor.getPlacementId());
        values.put("ad_id", monitor.getAdId());
        values.put("click_url", monitor.getClickUrl());
        values.put("view_url", monitor.getViewUrl());
        return values;
    }

    @NonNull
    protected ContentValues toMonitorUpdateValues(@NonNull Monitor monitor) {
        ContentValues values = new ContentValues();
        // uuid is not in the update set, so an update never moves a record to a different key.
        values.put("placement_id", monitor.getPlacementId());
        values.put("ad_id", monitor.getAdId());
        values.put("click_url", monitor.getClickUrl());
        values.put("view_url", monitor.getViewUrl());
        return values;
    }


    @Nullable
    protected ContentValues toUuidValues(Monitor monitor) {
        // Only uuid is returned, making it the sole key column for this table.
        ContentValues values = new ContentValues();
        values.put("uuid", monitor.getUuid());
        return values;
    }



    @Nullable
    protected Monitor readMonitor(Cursor cursor) {
        return DbUtils2.readAdClickTrack(cursor);
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return readMonitor(cursor);
    }

    @Override
    public void updatePriority(long placementId) {
        // Deletes every monitor row whose placement_id equals the argument; no column is updated.
        String clause = "placement_id = ?";
        String[] args = {String.valueOf(placementId)};
        try {
            deleteWhere(clause, args);
        } catch (Throwable e) {
            // Errors are logged under TAG6 and not rethrown, so the caller cannot tell whether
            // rows were removed.
            Logger2.errorThrowable(TAG6, e);
        }
    }

    /**
     * 根据广告id删除相关监播数据
     */
    @Override
    public void updateVersion(long adId) {
        // Matches ad_id, the column written by toMonitorValues, not adid as used in freq_control.
        String clause = "ad_id = ?";
        String[] args = {String.valueOf(adId)};
        try {
            deleteWhere(clause, args);
        } catch (Throwable e) {
            Logger2.errorThrowable(TAG6, e);
        }
    }
}
