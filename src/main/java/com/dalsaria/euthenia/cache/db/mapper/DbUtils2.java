/*
 * Static helpers for the local ad cache database: each read method copies one row from an Android
 * Cursor into a model object, and the remaining helpers close cursors, delete the database file
 * and create random identifiers. None of the read methods move the cursor, so the caller must
 * position it on a row first, and keeps ownership of it, typically releasing it through close
 * afterwards. Every reader returns null when the cursor is null or has no rows, and some also
 * return null when a required key column is absent or NULL. Columns missing from the projection
 * are skipped, leaving that field at the model's default, while SQL NULL values become Java null.
 */
package com.dalsaria.euthenia.cache.db.mapper;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.ad.model2.FreqControl;
import com.dalsaria.euthenia.ad.model2.LocationInfo;
import com.dalsaria.euthenia.ad.model2.Monitor;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.core.local.db.helper.DatabaseManager;

import java.io.File;
import java.util.UUID;

/**
 * 数据库工具类
 */
public final class DbUtils2 {

    private static final String TAG = DbUtils2.class.getSimpleName();

    /**
     * Private constructor so the class is only used through its static methods.
     */
    private DbUtils2() {
    }

    /**
     * 关闭指定cursor
     *
     * @param cursor 指定cursor
     */
    public static void close(Cursor cursor) {
        // Closes quietly: a null or already closed cursor is skipped, and any Throwable from close
        // is swallowed, so callers can use this in finally blocks without masking an earlier
        // exception.
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 文件直接删除
     *
     * @param why 为调用此函数的情况
     */
    public static void deleteDatabaseFile(@Nullable final String why) throws Throwable {
        // The path comes from the DatabaseManager singleton, so that instance must be available
        // when this runs; the File is rebuilt from its path string before the existence check.
        final File dbFile = new File(DatabaseManager.getInstance().getDatabaseFile().getPath());
        // A file that does not exist is treated as already deleted and the method returns
        // normally.
        if (dbFile.exists()) {
            if (!dbFile.delete()) {
                // The why text is appended to the message by string concatenation, so a null
                // reason appears as the word null rather than causing an error.
                throw new ApiException("Self Destructive database (file::delete) failed! message: " + why);
            }
        }
    }

    /**
     * 返回一个UUID
     */
    public static String generateUuid() {
        // Random version 4 UUID in its standard 36-character text form of 8-4-4-4-12 hex digits
        // separated by hyphens; the readers below use such strings as the uuid key column.
        return UUID.randomUUID().toString();
    }

    /***
     * 读取广告策略表
     * @param cursor
     */
    @Nullable
    public static AdPlacement readAppAdScope(@Nullable final Cursor cursor) {
        // Stays null unless the cursor has at least one row, so a null result means no data rather
        // than a half-filled object.
        AdPlacement resultBean = null;

        // getCount only proves rows exist; the values are read from the cursor's current position,
        // which the caller must already have set, for example with moveToFirst.
        if (cursor != null && cursor.getCount() > 0) {

            resultBean = new AdPlacement();

            int nIndex;
            // Each column is looked up by name, so the SELECT may omit columns: getColumnIndex
            // returns -1 for an absent column and that setter is then not called at all.
            nIndex = cursor.getColumnIndex("from_package_name");
            if (-1 != nIndex) {
                // isNull is checked before reading, because getLong or getInt on a NULL column
                // would give a primitive such as 0 that could not be told apart from a real value;
                // boxing keeps null distinct.
                String val = cursor.isNull(nIndex) ? null : cursor.getString(nIndex);

                resultBean.setFromPackageName(val);
            }
            nIndex = cursor.getColumnIndex("adid");
            if (-1 != nIndex) {
                Long val = cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex));

                resultBean.setAdId(val);
            }
            nIndex = cursor.getColumnIndex("freq_scope");
            if (-1 != nIndex) {
                Integer val = cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex));

                resultBean.setFreqScope(val);
            }
            nIndex = cursor.getColumnIndex("p_time");
            if (-1 != nIndex) {
                Long val = cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex));

                resultBean.setPTime(val);
            }
            nIndex = cursor.getColumnIndex("placement_id");
            if (-1 != nIndex) {
                Long val = cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex));

                resultBean.setPlacementId(val);
            }
            nIndex = cursor.getColumnIndex("scope_package_name");
            if (-1 != nIndex) {
                String val = cursor.isNull(nIndex) ? null : cursor.getString(nIndex);

                resultBean.setScopePackageName(val);
            }

            // These last three columns are read directly, without the isNull branch used for the
            // fields above.
            nIndex = cursor.getColumnIndex("ad_key");
            if (-1 != nIndex) {
                resultBean.setAdKey(cursor.getString(nIndex));
            }

            nIndex = cursor.getColumnIndex("app_icon_switch");
            if (-1 != nIndex) {
                resultBean.setAppIconSwitch(Integer.valueOf(cursor.getInt(nIndex)));
            }

            nIndex = cursor.getColumnIndex("ad_sign");
            if (-1 != nIndex) {
                resultBean.setAdSign(cursor.getString(nIndex));
            }

        }

        return resultBean;
    }

    /***
     * 读取广告位相关信息
     * @param cursor
     */
    @Nullable
    public static Advertisement readAdDisplayInfo(@Nullable final Cursor cursor) {
        // Same contract as readAppAdScope: null for a null or empty cursor, otherwise a new object
        // filled from the current row, with absent columns left unset.
        Advertisement resultBean = null;

        if (cursor != null && cursor.getCount() > 0) {

            resultBean = new Advertisement();

            int nIndex;
            nIndex = cursor.getColumnIndex("adid");
            if (-1 != nIndex) {
                // The table's adid column is stored here as the ad id; other tables in this class
                // use ad_id, so the column name depends on which table the cursor came from.
                resultBean.setAdId(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
            }
            nIndex = cursor.getColumnIndex("ad_type");
            if (-1 != nIndex) {
                resultBean.setAdType(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("click_params");
            if (-1 != nIndex) {
                resultBean.setClickParams(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
            }
            nIndex = cursor.getColumnIndex("clickable");
            if (-1 != nIndex) {
                resultBean.setClickable(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("close_date");
            if (-1 != nIndex) {
                resultBean.setCloseDate(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
            }
            nIndex = cursor.getColumnIndex("open_date");
            if (-1 != nIndex) {
                Long val = cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex));
                resultBean.setOpenDate(val);
            }
            nIndex = cursor.getColumnIndex("seconds");
            if (-1 != nIndex) {
                resultBean.setSeconds(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("settlement");
            if (-1 != nIndex) {
                resultBean.setSettlement(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
            }
            nIndex = cursor.getColumnIndex("is_show_ad");
            if (-1 != nIndex) {
                resultBean.setShowAd(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("skip_time");
            if (-1 != nIndex) {
                resultBean.setSkipTime(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("url");
            if (-1 != nIndex) {
                resultBean.setUrl(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
            }
            nIndex = cursor.getColumnIndex("ad_position");
            if (-1 != nIndex) {
                resultBean.setAdPosition(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            // The ad_from column feeds setAdSource; the name of the column and the name of the
            // setter differ here.
            nIndex = cursor.getColumnIndex("ad_from");
            if (-1 != nIndex) {
                resultBean.setAdSource(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }

        }

        return resultBean;
    }


    /***
     * 读取广告素材
     * @param cursor
     */
    @Nullable
    public static AdContent readAdMaterial(@Nullable final Cursor cursor) {
        // Unlike the readers above, this one needs a non-null uuid: if the uuid column is missing
        // or NULL the result is null even when the cursor has rows.
        AdContent resultBean = null;

        if (cursor != null && cursor.getCount() > 0) {
            int nIndex;
            nIndex = cursor.getColumnIndex("uuid");
            // The uuid check gates object creation, so every AdContent returned here carries a
            // uuid; the remaining fields are read only inside this branch.
            if (-1 != nIndex && !cursor.isNull(nIndex)) {
                String val = cursor.getString(nIndex);

                resultBean = new AdContent();

                resultBean.setUuid(val);

                nIndex = cursor.getColumnIndex("adid");
                if (-1 != nIndex) {
                    resultBean.setAdId(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
                }
                nIndex = cursor.getColumnIndex("ad_media_url");
                if (-1 != nIndex) {
                    resultBean.setAdMediaUrl(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                nIndex = cursor.getColumnIndex("closetime");
                if (-1 != nIndex) {
                    resultBean.setCloseTime(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
                }
                nIndex = cursor.getColumnIndex("m3u8url");
                if (-1 != nIndex) {
                    resultBean.setM3u8Url(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                nIndex = cursor.getColumnIndex("converurl");
                if (-1 != nIndex) {
                    resultBean.setConverUrl(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                nIndex = cursor.getColumnIndex("convermd5");
                if (-1 != nIndex) {
                    resultBean.setConverMd5(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }

                nIndex = cursor.getColumnIndex("ad_type");
                if (-1 != nIndex) {
                    resultBean.setAdType(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
                }

                nIndex = cursor.getColumnIndex("md5");
                if (-1 != nIndex) {
                    resultBean.setMd5(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                nIndex = cursor.getColumnIndex("file_md5");
                if (-1 != nIndex) {
                    resultBean.setFileMd5(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                // The materialbyte column is read as an int into the file length, so values above
                // Integer.MAX_VALUE cannot be represented here.
                nIndex = cursor.getColumnIndex("materialbyte");
                if (-1 != nIndex) {
                    resultBean.setFileLength(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
                }
            }
        }

        return resultBean;
    }

    /***
     * 读取广告播放频次信息表
     * @param cursor
     */
    @Nullable
    public static FreqControl readAdFrequency(@Nullable final Cursor cursor) {
        // Frequency row reader with no key requirement: any non-empty cursor yields a FreqControl,
        // even if none of the expected columns are present.
        FreqControl resultBean = null;

        if (cursor != null && cursor.getCount() > 0) {

            resultBean = new FreqControl();

            int nIndex;
            nIndex = cursor.getColumnIndex("scope_package_name");
            if (-1 != nIndex) {
                resultBean.setScopePackageName(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
            }
            nIndex = cursor.getColumnIndex("adid");
            if (-1 != nIndex) {
                resultBean.setAdId(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
            }
            // The daily and total columns come in pairs, a configured value and its matching
            // count, each read independently, so one of a pair can be null while the other is set.
            nIndex = cursor.getColumnIndex("daily_freq");
            if (-1 != nIndex) {
                resultBean.setDailyFreq(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("daily_freq_count");
            if (-1 != nIndex) {
                resultBean.setDailyFreqCount(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("daily_freq_time");
            if (-1 != nIndex) {
                resultBean.setDailyFreqTime(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
            }
            nIndex = cursor.getColumnIndex("freq_scope");
            if (-1 != nIndex) {
                resultBean.setFreqScope(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("total_freq");
            if (-1 != nIndex) {
                resultBean.setTotalFreq(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }
            nIndex = cursor.getColumnIndex("total_freq_count");
            if (-1 != nIndex) {
                resultBean.setTotalFreqCount(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
            }


        }

        return resultBean;
    }

    /***
     * 需要上报的信息
     * @param cursor
     */
    @Nullable
    public static Monitor readAdClickTrack(@Nullable Cursor cursor) {
        // Returns a Monitor only when the current row has a non-null uuid; a missing or NULL uuid
        // gives null even though rows exist.
        Monitor monitor = null;

        if (cursor != null && cursor.getCount() > 0) {
            int columnIndex;

            columnIndex = cursor.getColumnIndex("uuid");
            if (-1 != columnIndex && !cursor.isNull(columnIndex)) {
                String elem = cursor.getString(columnIndex);

                monitor = new Monitor();

                monitor.setUuid(elem);

                columnIndex = cursor.getColumnIndex("click_url");

                if (-1 != columnIndex) {
                    String val = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);

                    monitor.setClickUrl(val);
                }

                columnIndex = cursor.getColumnIndex("placement_id");

                if (-1 != columnIndex) {
                    Long val = cursor.isNull(columnIndex) ? null : Long.valueOf(cursor.getLong(columnIndex));
                    monitor.setPlacementId(val);
                }

                // This table names the ad id column ad_id rather than adid, so a cursor from a
                // table using adid would leave the ad id unset.
                columnIndex = cursor.getColumnIndex("ad_id");

                if (-1 != columnIndex) {
                    Long val = cursor.isNull(columnIndex) ? null : Long.valueOf(cursor.getLong(columnIndex));

                    monitor.setAdId(val);
                }

                columnIndex = cursor.getColumnIndex("view_url");

                if (-1 != columnIndex) {
                    String val = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);

                    monitor.setViewUrl(val);
                }
            }
        }

        return monitor;
    }

    /**
     * 读取监测缓存任务
     *
     * @param cursor cursor对象
     */
    @Nullable
    public static MonitorCache readAdMonitorTask(@Nullable Cursor cursor) {
        // Same uuid-gated pattern as readAdClickTrack: the uuid decides whether an object is built
        // at all, and the other fields are optional.
        MonitorCache bean = null;

        if (cursor != null && cursor.getCount() > 0) {
            int nIndex = 0;

            nIndex = cursor.getColumnIndex("uuid");
            if (-1 != nIndex && !cursor.isNull(nIndex)) {
                String val = cursor.getString(nIndex);

                bean = new MonitorCache();

                bean.setUuid(val);

                // The monitor column is kept as a raw string; any parsing of it happens outside
                // this method.
                nIndex = cursor.getColumnIndex("monitor");
                if (-1 != nIndex) {
                    bean.setMonitor(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
                nIndex = cursor.getColumnIndex("placement_id");
                if (-1 != nIndex) {
                    bean.setPlacementId(cursor.isNull(nIndex) ? null : Long.valueOf(cursor.getLong(nIndex)));
                }

                // Retry count is boxed so a NULL count stays null instead of turning into 0.
                nIndex = cursor.getColumnIndex("retry_count");
                if (-1 != nIndex) {
                    bean.setRetryCount(cursor.isNull(nIndex) ? null : Integer.valueOf(cursor.getInt(nIndex)));
                }
                nIndex = cursor.getColumnIndex("package_name");
                if (-1 != nIndex) {
                    bean.setPackageName(cursor.isNull(nIndex) ? null : cursor.getString(nIndex));
                }
            }
        }

        return bean;
    }

    /**
     * 读取上报任务
     *
     * @param c cursor对象
     * @return 对象
     */
    @Nullable
    public static TransmitRequest readAdPlayRecord(@Nullable final Cursor c) {
        // Builds a TransmitRequest from the current row only when its uuid is present and
        // non-null; otherwise the result is null.
        TransmitRequest bean = null;

        if (c != null && c.getCount() > 0) {
            int nIndex = 0;
            nIndex = c.getColumnIndex("uuid");
            // With uuid present, each later column is copied only if it is in the projection, so a
            // narrow SELECT still produces a valid object with fewer fields set.
            if (-1 != nIndex && !c.isNull(nIndex)) {
                String elem = c.getString(nIndex);

                bean = new TransmitRequest();

                bean.setUuid(elem);

                nIndex = c.getColumnIndex("ad_key");
                if (-1 != nIndex) {
                    bean.setAdKey(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                // The triggered flag is read as a nullable Integer, not a boolean, so null, 0 and
                // other values reach the caller unchanged.
                nIndex = c.getColumnIndex("is_triggered");
                if (-1 != nIndex) {
                    bean.setIsTriggered(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("app_version");
                if (-1 != nIndex) {
                    bean.setAppVersion(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                nIndex = c.getColumnIndex("display_time");
                if (-1 != nIndex) {
                    bean.setDisplayTime(c.isNull(nIndex) ? null : Long.valueOf(c.getLong(nIndex)));
                }
                nIndex = c.getColumnIndex("duration");
                if (-1 != nIndex) {
                    bean.setDuration(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("placement_id");
                if (-1 != nIndex) {
                    bean.setPlacementId(c.isNull(nIndex) ? null : Long.valueOf(c.getLong(nIndex)));
                }
                nIndex = c.getColumnIndex("retry_count");
                if (-1 != nIndex) {
                    bean.setRetryCount(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("package_name");
                if (-1 != nIndex) {
                    bean.setPackageName(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                nIndex = c.getColumnIndex("result_url");
                if (-1 != nIndex) {
                    bean.setResultUrl(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                nIndex = c.getColumnIndex("close_date");
                if (-1 != nIndex) {
                    bean.setCloseDate(c.isNull(nIndex) ? null : Long.valueOf(c.getLong(nIndex)));
                }
                // In this table ad_from feeds setAdFrom, while readAdDisplayInfo maps the same
                // column name to setAdSource on Advertisement.
                nIndex = c.getColumnIndex("ad_from");
                if (-1 != nIndex) {
                    bean.setAdFrom(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("freq_type");
                if (-1 != nIndex) {
                    bean.setFreqType(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("daily_freq");
                if (-1 != nIndex) {
                    bean.setDailyFreq(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("total_freq");
                if (-1 != nIndex) {
                    bean.setTotalFreq(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                nIndex = c.getColumnIndex("ad_position");
                if (-1 != nIndex) {
                    bean.setAdPosition(c.isNull(nIndex) ? null : Integer.valueOf(c.getInt(nIndex)));
                }
                // The ad id here comes from ad_id, matching the monitor tables, not from the adid
                // column used by the scope, display and frequency tables.
                nIndex = c.getColumnIndex("ad_id");
                if (-1 != nIndex) {
                    bean.setAdId(c.isNull(nIndex) ? null : Long.valueOf(c.getLong(nIndex)));
                }
                nIndex = c.getColumnIndex("ad_sign");
                if (-1 != nIndex) {
                    bean.setAdSign(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
            }
        }
        return bean;
    }

    /**
     * 获取app图标信息
     *
     * @param c cursor对象
     * @return bean
     */
    @Nullable
    public static AppInfo readAppIconInfo(@Nullable final Cursor c) {
        // An AppInfo is built only when from_package_name is present and non-null, so a returned
        // object always has its package name set.
        AppInfo bean = null;
        if (c != null && c.getCount() > 0) {
            int nIndex = 0;
            nIndex = c.getColumnIndex("from_package_name");
            // If the key column is absent or NULL the icon URL and MD5 are not read, even when
            // those columns hold values.
            if (-1 != nIndex && !c.isNull(nIndex)) {
                bean = new AppInfo();

                nIndex = c.getColumnIndex("from_package_name");
                if (-1 != nIndex) {
                    bean.setFromPackageName(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                nIndex = c.getColumnIndex("app_icon_url");
                if (-1 != nIndex) {
                    bean.setIconUrl(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
                nIndex = c.getColumnIndex("app_icon_md5");
                if (-1 != nIndex) {
                    bean.setIconMd5(c.isNull(nIndex) ? null : c.getString(nIndex));
                }
            }
        }
        return bean;
    }

    /**
     * 获取经纬度信息
     *
     * @param c cursor对象
     * @return bean
     */
    @Nullable
    public static LocationInfo readLocationInfo(@Nullable final Cursor c) {
        // A non-null id column is required before a LocationInfo is built; the id itself is not
        // copied into the result, it only decides whether one is made.
        LocationInfo bean = null;
        if (c != null && c.getCount() > 0) {
            int nIndex = 0;
            nIndex = c.getColumnIndex("id");
            if (-1 != nIndex && !c.isNull(nIndex)) {
                bean = new LocationInfo();

                nIndex = c.getColumnIndex("location_lat");
                if (-1 != nIndex) {
                    // Latitude and longitude are read as doubles and boxed, so a row with a NULL
                    // coordinate gives null for that axis while the other may still be set.
                    bean.setLat(c.isNull(nIndex) ? null : Double.valueOf(c.getDouble(nIndex)));
                }
                nIndex = c.getColumnIndex("location_lng");
                if (-1 != nIndex) {
                    bean.setLng(c.isNull(nIndex) ? null : Double.valueOf(c.getDouble(nIndex)));
                }
            }
        }
        return bean;
    }

}
