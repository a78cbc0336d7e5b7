/*
 * Persists ad placements in the ad_placement table and reads back the ones eligible to show. The
 * generic base-class hooks cast to AdPlacement and route to the typed builders insertValues,
 * updateValues and deleteValues, and rows are read through DbUtils2.readAppAdScope. Every insert
 * path refreshes each item's scope package name before delegating to the inherited insert.
 * queryByPosition joins placements with advertisement and freq_control to filter by position, date
 * window, frequency limits and time stamp. saveAll writes time stamps back, and the delete methods
 * remove rows by placement_id.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.ItemDao;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.ArrayUtils;
import com.dalsaria.euthenia.util.TimeUtil;
import com.dalsaria.euthenia.util.callback.ThrowingResultSupplier;

import java.util.ArrayList;
import java.util.List;

public class AdPlacementDao extends AbstractDao implements ItemDao {
    private static final String TAG3 = AdPlacementDao.class.getSimpleName();

    @Override
    protected Object mapCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    /**
     * Forwards to runTransaction, so a single item gets the same scope refresh as the typed entry
     * point; any argument that is not an AdPlacement throws ClassCastException.
     */
    @Override
    public void insert(Object item) throws Throwable {
        runTransaction((AdPlacement) item);
    }

    @Override
    public void insertArray(Object[] items) throws Throwable {
        insertPlacements((AdPlacement[]) items);
    }

    /**
     * The three value hooks cast without checks, so an object that is not an AdPlacement fails
     * with ClassCastException.
     */
    @NonNull @Override protected ContentValues toContentValues(Object sthValue) {
        return insertValues((AdPlacement) sthValue);
    }

    @NonNull @Override protected ContentValues toUpdateValues(Object sthValue) {
        return updateValues((AdPlacement) sthValue);
    }

    @Nullable @Override protected ContentValues toKeyValues(Object sthValue) {
        return deleteValues((AdPlacement) sthValue);
    }

    /**
     * Protected, so instances come from subclasses or this package, as DaoFactory does.
     */
    protected AdPlacementDao() {
    }

    @NonNull @Override
    protected String getTableName() {
        return "ad_placement";
    }
    /**
     * The refresh comes first so the item handed to the inherited insert already carries the
     * current scope package name.
     */
    public void runTransaction(AdPlacement item)throws Throwable {
        item.refreshScopePackageName();
        super.insert(item);
    }

    /**
     * Every element is refreshed before one batch insert; a null array throws NullPointerException
     * in the loop.
     */
    public void insertPlacements(AdPlacement[] items)throws Throwable {
        for (AdPlacement adPlacement : items) {
            adPlacement.refreshScopePackageName();
        }
        super.insertArray(items);
    }

    /**
     * Each element is cast and refreshed before super.insertList runs, so a foreign element type
     * fails before anything is inserted.
     */
    @Override public void insertList(List items)throws Throwable {
        for (Object obj : items) {
            ((AdPlacement) obj).refreshScopePackageName();
        }
        super.insertList(items);
    }

    /**
     * Full row including the placement_id key; updateValues below has the same columns without
     * placement_id, so an update never rewrites the key.
     */
    @NonNull protected ContentValues insertValues(AdPlacement adPlacement) {
        ContentValues values = new ContentValues();
        values.put("placement_id",adPlacement.getPlacementId());
        values.put("adid",adPlacement.getAdId());
        values.put("freq_scope",adPlacement.getFreqScope());
        values.put("p_time",adPlacement.getPTime());
        values.put("from_package_name",adPlacement.getFromPackageName());
        values.put("scope_package_name",adPlacement.getScopePackageName());
        values.put("ad_key",adPlacement.getAdKey());
        values.put("app_icon_switch",adPlacement.getAppIconSwitch());
        values.put("ad_sign",adPlacement.getAdSign());
        values.put("time_stamp",adPlacement.getTimeStamp());
        return values;
    }

    @NonNull protected ContentValues updateValues(AdPlacement adPlacement) {
        ContentValues values = new ContentValues();
        values.put("adid",adPlacement.getAdId());
        values.put("freq_scope",adPlacement.getFreqScope());
        values.put("p_time",adPlacement.getPTime());
        values.put("from_package_name",adPlacement.getFromPackageName());
        values.put("scope_package_name",adPlacement.getScopePackageName());
        values.put("ad_key",adPlacement.getAdKey());
        values.put("app_icon_switch",adPlacement.getAppIconSwitch());
        values.put("ad_sign",adPlacement.getAdSign());
        values.put("time_stamp",adPlacement.getTimeStamp());
        return values;
    }

    /**
     * Only placement_id identifies the row, matching the column deleteById filters on.
     */
    @Nullable protected ContentValues deleteValues(AdPlacement adPlacement) {
        ContentValues values = new ContentValues();
        values.put("placement_id",adPlacement.getPlacementId());
        return values;
    }

    protected AdPlacement fromCursor(Cursor cursor) {
        return DbUtils2.readAppAdScope(cursor);
    }

    // Placements of the given position that are live now and still within their frequency limits.
    @Override @Nullable
    public List<AdPlacement> queryByPosition(AdPosition adPosition)throws Throwable {
        if (adPosition != null) {
            // Two clocks feed the query: the TimeUtil value is compared with fc.daily_freq_time,
            // and wall-clock milliseconds are compared with the ad's open and close dates and with
            // the placement time_stamp.
            String timeInMillisStr = String.valueOf(TimeUtil.getCurrentTime());
            String currentTimeInMillisStr = String.valueOf(System.currentTimeMillis());
            // The condition fc.adid is not null turns the freq_control left join into a required
            // match. A row passes the frequency test when its scope is 'UNLIMITED', or when the
            // daily limit is positive and either the count is below it for the current TimeUtil
            // value or daily_freq_time is null or older, or when the total count is below a
            // positive total limit. Example: daily_freq 3 with count 2 passes, count 3 fails
            // unless the total branch holds, and an older daily_freq_time passes at any count.
            Cursor cursor = rawQuery2("select ap.* \n" +
                            "from ad_placement as ap \n" +
                            "left join advertisement as ad\n" +
                            "on\n" +
                            "    ap.adid = ad.adid\n" +
                            "left join freq_control as fc\n" +
                            "on \n" +
                            "        ap.adid = fc.adid \n" +
                            "    and \n" +
                            "        ap.scope_package_name = fc.scope_package_name\n" +
                            "where \n" +
                            "        ad.ad_position = ?\n" +
                            "    and \n" +
                            "        fc.adid is not null\n" +
                            "    and \n" +
                            "        ap.from_package_name = ?\n" +
                            "    and \n" +
                            "        (\n" +
                            "            ? >= ad.open_date\n" +
                            "            and\n" +
                            "            ? <= ad.close_date\n" +
                            "        ) \n" +
                            "    and\n" +
                            "        (\n" +
                            "            fc.scope_package_name = 'UNLIMITED' \n" +
                            "            or\n" +
                            "                (\n" +
                            "                    fc.daily_freq > 0 \n" +
                            "                    and\n" +
                            "                     (\n" +
                            "                        (fc.daily_freq_time = ? and (fc.daily_freq_count is null or  fc.daily_freq_count < fc.daily_freq))\n" +
                            "                        or\n" +
                            "                        (fc.daily_freq_time is null or fc.daily_freq_time < ?)\n" +
                            "                     )\n" +
                            "                )\n" +
                            "            or\n" +
                            "                (fc.total_freq > 0 and (fc.total_freq_count is null or  fc.total_freq_count < fc.total_freq))\n" +
                            "        )\n" +
                            "    and\n" +
                            "        (\n" +
                            "            ? > ap.time_stamp\n" +
                            "            or\n" +
                            "            ap.time_stamp is null\n" +
                            "        ) \n" +
                            "order by ap.p_time desc",

                    new String[]{String.valueOf(adPosition.getValue()),
                            DalsariaAdManager.getInstance().getPackageName(),
                            currentTimeInMillisStr,
                            currentTimeInMillisStr,
                            timeInMillisStr,timeInMillisStr,currentTimeInMillisStr});
            // No matching rows give an empty list, while a null cursor or null adPosition gives
            // null, so callers have to tell the two apart.
            if (cursor != null) {
                try {
                    List<AdPlacement> adPlacementList = new ArrayList<AdPlacement>();
                    while (cursor.moveToNext()) {
                        AdPlacement adPlacement2 = DbUtils2.readAppAdScope(cursor);
                        adPlacementList.add(adPlacement2);
                    }
                    return adPlacementList;
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    DbUtils2.close(cursor);
                }
            } else {
                DbUtils2.close(cursor);
            }
        }
        return null;
    }

	/**
	 * Only time_stamp is written, keyed by adid, so every placement sharing that ad gets the same
	 * value; queryByPosition then skips those rows until the current time exceeds it.
	 */
	@Override public void saveAll(List<AdPlacement> adPlacementList)throws Throwable {
		for (AdPlacement adPlacement : adPlacementList) {
			ContentValues values = new ContentValues();
			values.put("time_stamp", adPlacement.getTimeStamp());
			updateTable("ad_placement",values,"adid = ?",new String[]{String.valueOf(adPlacement.getAdId())});
		}
	}

	@Override
	public int deleteById(@Nullable Long id) throws Throwable {
	    // A null id deletes nothing and returns 0; otherwise the count comes from deleteWhere on
	    // placement_id.
	    if (id != null) {
	        return deleteWhere("placement_id = ? ", new String[]{String.valueOf(id)});
        }
	    return 0;
	}

	@Override
	public int deleteByIds(@Nullable final Long[] ids) throws Throwable {
        // Empty input returns 0 without opening a transaction.
        if (ArrayUtils.isEmpty(ids)) {
            return 0;
        }

	    // All deletions run inside one inTransaction call and their counts are summed, and null
	    // entries add 0 through deleteById: ids {5, null, 7} with both rows present yield 2.
	    return (Integer) inTransaction(new ThrowingResultSupplier<Integer>() {
            @Override public Integer getThrowing() throws Throwable {
                return deleteAll();
            }

            public Integer deleteAll() throws Throwable {
                int operate = 0;
                for (Long id : ids) {
                    operate += deleteById(id);
                }
                return operate;
            }
        });
	}
}
