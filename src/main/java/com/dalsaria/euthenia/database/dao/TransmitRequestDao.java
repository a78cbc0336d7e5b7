/*
 * Persists TransmitRequest records in the transmit_request table, keyed by uuid. Inserts write all
 * eighteen columns, updates write the seventeen non-key columns, and rows are read back through
 * DbUtils2.readAdPlayRecord. clearAll purges every row whose close_date is earlier than the
 * current time, logging instead of throwing when the delete fails.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.ArchiveDao;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 广告请求数据表
 */

public class TransmitRequestDao extends AbstractDao<TransmitRequest> implements ArchiveDao {
    private final static String TAG7 = TransmitRequestDao.class.getSimpleName();

    protected TransmitRequestDao() {
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "transmit_request";
    }

    @Override
    @NonNull
    protected ContentValues toContentValues(TransmitRequest transmitRequest) {
        return toTransmitValues(transmitRequest);
    }

    @Override
    @NonNull
    protected ContentValues toUpdateValues(TransmitRequest transmitRequest) {
        return toTransmitUpdateValues(transmitRequest);
    }

    @Override
    @Nullable
    protected ContentValues toKeyValues(TransmitRequest transmitRequest) {
        return toUuidValues(transmitRequest);
    }

    @NonNull
    protected ContentValues toTransmitValues(@NonNull TransmitRequest transmitRequest) {
        // Carries the display data together with the frequency settings daily_freq, total_freq and
        // freq_type and the close_date that clearAll compares against.
        ContentValues values = new ContentValues();
        values.put("uuid", transmitRequest.getUuid());
        values.put("ad_key", transmitRequest.getAdKey());
        values.put("app_version", transmitRequest.getAppVersion());
        values.put("display_time", transmitRequest.getDisplayTime());
        values.put("duration", transmitRequest.getDuration());
        values.put("placement_id", transmitRequest.getPlacementId());
        values.put("retry_count", transmitRequest.getRetryCount());
        values.put("package_name", transmitRequest.getPackageName());
        values.put("is_triggered", transmitRequest.getIsTriggered());
        values.put("result_url", transmitRequest.getResultUrl());
        values.put("close_date", transmitRequest.getCloseDate());
        values.put("ad_from", transmitRequest.getAdFrom());
        values.put("freq_type", transmitRequest.getFreqType());
        values.put("daily_freq", transmitRequest.getDailyFreq());
        values.put("total_freq", transmitRequest.getTotalFreq());
        values.put("ad_position", transmitRequest.getAdPosition());
        values.put("ad_sign", transmitRequest.getAdSign());
        values.put("ad_id", transmitRequest.getAdId());
        return values;
    }

    @NonNull
    protected ContentValues toTransmitUpdateValues(@NonNull TransmitRequest transmitRequest) {
        // Identical to toTransmitValues except that uuid is omitted, so an update rewrites every
        // other column, retry_count and close_date included, from the object.
        ContentValues values = new ContentValues();
        values.put("ad_key", transmitRequest.getAdKey());
        values.put("app_version", transmitRequest.getAppVersion());
        values.put("display_time", transmitRequest.getDisplayTime());
        values.put("duration", transmitRequest.getDuration());
        values.put("placement_id", transmitRequest.getPlacementId());
        values.put("retry_count", transmitRequest.getRetryCount());
        values.put("package_name", transmitRequest.getPackageName());
        values.put("is_triggered", transmitRequest.getIsTriggered());
        values.put("result_url", transmitRequest.getResultUrl());
        values.put("close_date", transmitRequest.getCloseDate());
        values.put("ad_from", transmitRequest.getAdFrom());
        values.put("freq_type", transmitRequest.getFreqType());
        values.put("daily_freq", transmitRequest.getDailyFreq());
        values.put("total_freq", transmitRequest.getTotalFreq());
        values.put("ad_position", transmitRequest.getAdPosition());
        values.put("ad_sign", transmitRequest.getAdSign());
        values.put("ad_id", transmitRequest.getAdId());
        return values;
    }


    @Nullable
    protected ContentValues toUuidValues(TransmitRequest transmitRequest) {
        // Only uuid is set, so a record is addressed by its uuid regardless of its other columns.
        ContentValues values = new ContentValues();
        values.put("uuid", transmitRequest.getUuid());
        return values;
    }

    /**
     * Delegates to DbUtils2.readAdPlayRecord; mapCursor uses this for every row, and the result
     * may be null as annotated.
     */
    @Nullable
    protected TransmitRequest readTransmitRequest(Cursor cursor) {
        return DbUtils2.readAdPlayRecord(cursor);
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return readTransmitRequest(cursor);
    }

    @Override
    public void clearAll() {
        // The current time in milliseconds is concatenated into the clause as a literal, so there
        // are no bind arguments. Example: at time 1000, rows with close_date 999 are deleted and
        // rows with 1000 or later stay; rows with a NULL close_date never match, since a SQL
        // comparison with NULL is not true.
        String clause = "close_date < " + System.currentTimeMillis();
        try {
            // The cast fixes the argument type as String[], so the null selects the array-argument
            // form of deleteWhere.
            deleteWhere(clause, (String[]) null);
        } catch (Throwable e) {
            // A failed purge is only logged; old rows remain and the caller is not told.
            Logger2.errorThrowable(TAG7, e);
        }
    }
}
