/*
 * Maps LocationInfo objects to and from the location table: inserts and updates both write only
 * the latitude and longitude columns, rows are identified by their id column, and cursor rows are
 * turned back into LocationInfo by DbUtils2.readLocationInfo.
 */
package com.dalsaria.euthenia.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.AbstractDao;
import com.dalsaria.euthenia.dao.HistoryDao;
import com.dalsaria.euthenia.ad.model2.LocationInfo;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

public class LocationDao extends AbstractDao<LocationInfo> implements HistoryDao {
    @Override
    @NonNull
    protected String getTableName() {
        return "location";
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return readLocation(cursor);
    }

    @Override
    @NonNull
    protected ContentValues toContentValues(LocationInfo location) {
        return toLocationValues(location);
    }

    @Override
    @NonNull
    protected ContentValues toUpdateValues(LocationInfo location) {
        return toLocationUpdateValues(location);
    }

    @Override
    @Nullable
    protected ContentValues toKeyValues(LocationInfo ua) {
        return toIdValues(ua);
    }

    @NonNull
    protected ContentValues toLocationValues(@NonNull LocationInfo location) {
        // The id column is absent here; it is supplied only through toIdValues.
        ContentValues values = new ContentValues();
        values.put("location_lat", location.getLat());
        values.put("location_lng", location.getLng());
        return values;
    }

    @NonNull
    protected ContentValues toLocationUpdateValues(@NonNull LocationInfo location) {
        // Same two columns as toLocationValues, so an update replaces the coordinates and leaves
        // id untouched.
        ContentValues values = new ContentValues();
        values.put("location_lat", location.getLat());
        values.put("location_lng", location.getLng());
        return values;
    }


    @Nullable
    protected ContentValues toIdValues(LocationInfo location) {
        // Used as the key values for a LocationInfo row; only the id column is set.
        ContentValues values = new ContentValues();
        values.put("id", location.getId());
        return values;
    }



    /**
     * mapCursor delegates here, so every row read through this DAO goes through
     * DbUtils2.readLocationInfo.
     */
    protected LocationInfo readLocation(Cursor cursor) {
        return DbUtils2.readLocationInfo(cursor);
    }
}
