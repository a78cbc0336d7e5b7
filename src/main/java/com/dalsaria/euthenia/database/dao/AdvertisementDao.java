/*
 * Stores advertisement records in the advertisement table, keyed by adid. The base hooks cast to
 * Advertisement and route to insertValues, updateValues and deleteValues, and rows are read
 * through DbUtils2.readAdDisplayInfo. clearAll drops ads whose close date has passed. countById
 * resolves the ad position behind a placement by joining ad_placement to advertisement.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.CountDao;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.util.logging.Logger2;

public class AdvertisementDao extends AbstractDao implements CountDao {
    private static final String TAG4 = AdvertisementDao.class.getSimpleName();

    @Override
    protected Object mapCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    /**
     * Casts without checks; an argument that is not an Advertisement throws ClassCastException.
     */
    @NonNull @Override protected ContentValues toContentValues(Object sthValue) {
        return insertValues((Advertisement) sthValue);
    }

    @NonNull @Override protected ContentValues toUpdateValues(Object sthValue) {
        return updateValues((Advertisement) sthValue);
    }

    @Nullable @Override protected ContentValues toKeyValues(Object sthValue) {
        return deleteValues((Advertisement) sthValue);
    }

    /**
     * Protected, so DaoFactory in the same package can construct it.
     */
    protected AdvertisementDao() {
    }

    @NonNull @Override
    protected String getTableName() {
        return "advertisement";
    }

    @NonNull protected ContentValues insertValues(Advertisement advertisement) {
        ContentValues values = new ContentValues();
        values.put("adid",advertisement.getAdId());
        values.put("ad_type",advertisement.getAdType());
        values.put("clickable",advertisement.getClickable());
        values.put("click_params",advertisement.getClickParams());
        values.put("open_date",advertisement.getOpenDate());
        values.put("close_date",advertisement.getCloseDate());
        values.put("seconds",advertisement.getSeconds());
        values.put("settlement",advertisement.getSettlement());
        values.put("skip_time",advertisement.getSkipTime());
        values.put("is_show_ad",advertisement.getShowAd());
        values.put("url",advertisement.getUrl());
        values.put("ad_position",advertisement.getAdPosition());
        values.put("ad_from",advertisement.getAdSource());
        return values;
    }

    /**
     * Same columns as insertValues minus the adid key, so updates keep the id fixed.
     */
    @NonNull protected ContentValues updateValues(Advertisement advertisement) {
        ContentValues values = new ContentValues();
        values.put("ad_type",advertisement.getAdType());
        values.put("clickable",advertisement.getClickable());
        values.put("click_params",advertisement.getClickParams());
        values.put("open_date",advertisement.getOpenDate());
        values.put("close_date",advertisement.getCloseDate());
        values.put("seconds",advertisement.getSeconds());
        values.put("settlement",advertisement.getSettlement());
        values.put("skip_time",advertisement.getSkipTime());
        values.put("is_show_ad",advertisement.getShowAd());
        values.put("url",advertisement.getUrl());
        values.put("ad_position",advertisement.getAdPosition());
        values.put("ad_from",advertisement.getAdSource());
        return values;
    }

    /**
     * adid alone identifies the row to delete.
     */
    @Nullable protected ContentValues deleteValues(Advertisement advertisement) {
        ContentValues values = new ContentValues();
        values.put("adid",advertisement.getAdId());
        return values;
    }

    protected Advertisement fromCursor(Cursor cursor) {
        return DbUtils2.readAdDisplayInfo(cursor);
    }

    @Override
    public void clearAll() {
        // The current milliseconds are written straight into the clause: an ad with close_date
        // 1000 is removed when the call runs at 1001 or later, but kept at exactly 1000.
        String where = "close_date < " + System.currentTimeMillis();
        try {
            // Any Throwable is logged and swallowed, so callers never see a delete failure.
            deleteWhere(where, (String[]) null);
        } catch (Throwable e) {
            Logger2.errorThrowable(TAG4, e);
        }
    }

	// Position of the advertisement behind a placement; SPLASH when none is found.
	@Override
	public int countById(long placementId) {
		// The returned int is the ad_position of the first joined row, not a row count;
		// moveToFirst reads only that row and ignores any further matches.
		try {
			Cursor cursor = rawQuery2("select ad.* \n" +
					"from ad_placement as ap \n" +
					"left join advertisement as ad \n" +
					"on \n" +
					"        ad.adid = ap.adid \n" +
					"where \n" +
					"    ap.placement_id = ?", new String[]{String.valueOf(placementId)});
			try {
				// An empty cursor, a null cursor, or any Throwable (including one from rawQuery2)
				// falls through to the SPLASH value at the end.
				if (cursor != null && cursor.moveToFirst()) {
				    Advertisement advertisement = DbUtils2.readAdDisplayInfo(cursor);
				    if (advertisement == null) {
				        return AdPosition.SPLASH.getValue();
	                } else {
				        return advertisement.getAdPosition();
	                }
				}
			} finally {
				// Runs in finally, so the cursor is closed even on the early returns above.
				DbUtils2.close(cursor);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return AdPosition.SPLASH.getValue();
	}
}
