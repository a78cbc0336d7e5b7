/*
 * Persists per-ad display-frequency limits and counters in the freq_control table, keyed by ad id
 * plus scope package name. Inserts refresh each object's scope package name first, and toKeyValues
 * returns that same column pair. removeById finds the row linked to an ad placement through
 * ad_placement and checks the daily and total limits. It then either writes the incremented
 * counters back or throws ApiException when a limit is already reached. markRemoved deletes every
 * freq_control row of an ad.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.CacheDao;
import com.dalsaria.euthenia.ad.model2.FreqControl;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.util.TimeUtil;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 广告频次控制
 */

public class FreqControlDao extends AbstractDao<FreqControl> implements CacheDao {
    private static final String TAG5 = FreqControlDao.class.getSimpleName();

    protected FreqControlDao() {
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "freq_control";
    }

    @Override
    public void insert(FreqControl freqControl) throws Throwable {
        // Refreshes the scope package name before delegating, so toContentValues and toKeyValues
        // read the refreshed scope_package_name.
        freqControl.refreshScopePackageName();
        super.insert(freqControl);
    }

    public void insertArray(FreqControl[] freqControls) throws Throwable {
        // Every element is refreshed before the single bulk call; a null array fails here with
        // NullPointerException, while an empty one still reaches super.insertArray.
        for (FreqControl freqControl : freqControls) {
            freqControl.refreshScopePackageName();
        }
        super.insertArray(freqControls);
    }

    @Override
    @NonNull
    protected ContentValues toContentValues(FreqControl freqControl) {
        // Writes the full row, including the three counter columns, so a new row starts with
        // whatever counts the object carries.
        ContentValues values = new ContentValues();
        values.put("adid", freqControl.getAdId());
        values.put("scope_package_name", freqControl.getScopePackageName());
        values.put("daily_freq", freqControl.getDailyFreq());
        values.put("daily_freq_count",  freqControl.getDailyFreqCount());
        values.put("daily_freq_time", freqControl.getDailyFreqTime());
        values.put("freq_scope", freqControl.getFreqScope());
        values.put("total_freq", freqControl.getTotalFreq());
        values.put("total_freq_count", freqControl.getTotalFreqCount());
        return values;
    }

    @Override
    @NonNull
    protected ContentValues toUpdateValues(FreqControl freqControl) {
        // Only the limit columns are listed; daily_freq_count, daily_freq_time and
        // total_freq_count are left out, so an update through this mapping keeps the stored
        // counters, which removeById maintains.
        ContentValues values = new ContentValues();
        values.put("daily_freq", freqControl.getDailyFreq());
        values.put("freq_scope", freqControl.getFreqScope());
        values.put("total_freq", freqControl.getTotalFreq());
        return values;
    }

    @Override
    @Nullable
    protected ContentValues toKeyValues(FreqControl freqControl) {
        ContentValues values = new ContentValues();
        values.put("adid", freqControl.getAdId());
        values.put("scope_package_name", freqControl.getScopePackageName());
        return values;
    }

    protected FreqControl readFreqControl(Cursor cursor) {
        return DbUtils2.readAdFrequency(cursor);
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return readFreqControl(cursor);
    }

    /**
     * 根据广告位置id更新广告播放次数
     *
     * @param placementId 广告位置id
     */
    @Override
    public void removeById(Long placementId) throws Throwable {
        if(placementId != null) {
            // Left join from ad_placement: a placement with no matching freq_control row still
            // yields a row, with the fc columns null.
            String sql = "select fc.* \n" +
                    "from ad_placement as ap \n" +
                    "left join freq_control as fc\n" +
                    "on \n" +
                    "        ap.adid = fc.adid \n" +
                    "    and \n" +
                    "        ap.scope_package_name = fc.scope_package_name\n" +
                    "where \n" +
                    "    ap.placement_id = ?";
            Cursor cursor = rawQuery2(sql, new String[]{String.valueOf(placementId)});
            Logger2.info(TAG5, "[updateFreqControlCount]...cursor: " + cursor);
            try {
                // Only the first result row is read; further rows for the same placement are
                // ignored.
                if (cursor != null && cursor.moveToFirst()) {
                    FreqControl freqControl = DbUtils2.readAdFrequency(cursor);
                    Logger2.info(TAG5, "[updateFreqControlCount]...freqControl: " + freqControl);
                    if(freqControl != null) {
                        boolean needUpdate = false;
                        int dailyFreq = freqControl.getDailyFreqOrDefault(0);
                        // A daily limit of zero or less, including a missing one defaulted to 0,
                        // disables the daily check entirely.
                        if (dailyFreq > 0) {
                            long today = TimeUtil.getToday();
                            // A stored day other than today starts a new day: the count resets to
                            // 1, counting this display, and the time becomes today.
                            if(today != freqControl.getDailyFreqTimeOrDefault(0L)) {
                                freqControl.setDailyFreqCount(1);
                                freqControl.setDailyFreqTime(today);
                                needUpdate = true;
                            } else {
                                int dailyFreqCount = freqControl.getDailyFreqCountOrDefault(0);
                                // Example: with dailyFreq 3 and a count of 2 today, the count
                                // becomes 3; the next call finds 3 not below 3 and throws.
                                if(dailyFreqCount < dailyFreq) {
                                    freqControl.setDailyFreqCount(dailyFreqCount + 1);
                                    needUpdate = true;
                                } else {
                                    throw new ApiException("[updateFreqControlCount >> Daily Freq]Ad display have reached the limit today!");
                                }
                            }
                        }
                        int totalFreq = freqControl.getTotalFreqOrDefault(0);
                        // Checked after the daily step: if this throws, the daily change made
                        // above exists only on the in-memory object and is never written, because
                        // the update below is skipped.
                        if (totalFreq > 0) {
                            int totalFreqCount = freqControl.getTotalFreqCountOrDefault(0);
                            if(totalFreqCount < totalFreq) {
                                freqControl.setTotalFreqCount(totalFreqCount + 1);
                                needUpdate = true;
                            } else {
                                throw new ApiException("[updateFreqControlCount >> Total Freq]Ad display have reached the limit!");
                            }
                        }
                        // Writes only the three counters, matched on adid and scope_package_name;
                        // with both limits at 0 or below nothing changes and no write happens.
                        if (needUpdate) {
                            ContentValues values = new ContentValues();
                            values.put("daily_freq_count",  freqControl.getDailyFreqCount());
                            values.put("daily_freq_time", freqControl.getDailyFreqTime());
                            values.put("total_freq_count", freqControl.getTotalFreqCount());
                            updateTable("freq_control",
                                    values,
                                    "adid = ? and scope_package_name = ? ",
                                    new String[]{String.valueOf(freqControl.getAdId()),
                                            freqControl.getScopePackageName()});
                        }
                    }
                }
            } finally {
                // Runs even when an ApiException is thrown, so the cursor is closed on every path.
                DbUtils2.close(cursor);
            }
        }
    }

    @Override
    public void markRemoved(Long adId) {
        // Deletes the rows of this ad for all scope package names.
        String clause = "adid = ?";
        String[] args = {String.valueOf(adId)};
        try {
            deleteWhere(clause, args);
        } catch (Throwable e) {
            Logger2.errorThrowable(TAG5, e);
        }
    }
}
