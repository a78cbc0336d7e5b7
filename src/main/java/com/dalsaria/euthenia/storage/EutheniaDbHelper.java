/*
 * Creates and maintains the SDK's SQLite schema of eight tables, covering ads, placements, ad
 * content, frequency counters, monitoring records, pending transmit requests and app icons.
 * SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when SCHEMA_VERSION rises.
 * Each create method builds its CREATE TABLE text from createTableSql, an optional
 * primaryKeyConstraint and a column list, then runs it through execute. Upgrades keep no data:
 * every table is dropped and the whole schema is recreated.
 */
package com.dalsaria.euthenia.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

/**
 * 描述:数据库, 数据表 创建
 */

public class EutheniaDbHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "EutheniaSQLOpenHelper";
    /**
     * Raising this number makes the next open call onUpgrade, which wipes and recreates every
     * table; lowering it goes to onDowngrade and leaves the schema unchanged.
     */
    private static final int SCHEMA_VERSION = 9;
    private static final String DATABASE_NAME = ".D1C593128F43E2D009A968D7C663F774";
    private static final int DATABASE_VERSION = SCHEMA_VERSION;

    public EutheniaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The tables are created one after another inside a single try, so an exception in one of
        // them stops the remaining ones and is dropped here rather than reaching the caller.
        try {
            createTransmitRequestTable(sqLiteDatabase);

            createAdvertisementTable(sqLiteDatabase);
            createAdPlacementTable(sqLiteDatabase);
            createAdContentTable(sqLiteDatabase);

            createFreqControlTable(sqLiteDatabase);

            createMonitorCacheTable(sqLiteDatabase);
            createMonitorTable(sqLiteDatabase);

            createAppIconTable(sqLiteDatabase);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All eight tables are dropped, including any whose layout is unchanged, so every stored
        // ad, counter and pending request is lost on any version increase, for example from 8 to
        // 9.
        try {
            execute(sqLiteDatabase, "DROP TABLE IF EXISTS ad_placement");
            execute(sqLiteDatabase, "DROP TABLE IF EXISTS advertisement");

            execute(sqLiteDatabase, "DROP TABLE IF EXISTS ad_content");
            execute(sqLiteDatabase, "DROP TABLE IF EXISTS freq_control");

            execute(sqLiteDatabase, "DROP TABLE IF EXISTS monitor");
            execute(sqLiteDatabase, "DROP TABLE IF EXISTS monitor_cache");
            execute(sqLiteDatabase, "DROP TABLE IF EXISTS transmit_request");

            execute(sqLiteDatabase, "DROP TABLE IF EXISTS app_icon");
        } catch (Throwable throwable) {
            // ignore
        }
        // This runs outside the try, so the schema is rebuilt even when a drop failed and left a
        // table behind.
        onCreate(sqLiteDatabase);
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default, which throws when the stored version is
     * newer than DATABASE_VERSION; here the existing tables and rows are kept as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades are ignored
    }

    /**
     * placement_id is the key, so each placement holds one row; scope_package_name and ad_key are
     * NOT NULL, so an insert lacking either fails. Columns declared "long" get NUMERIC affinity
     * under SQLite's type rules, so whole numbers are still stored as integers.
     */
    private void createAdPlacementTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("ad_placement") +
                "\n(" +
                "\nplacement_id long PRIMARY KEY NOT NULL, " +
                "\nadid long, " +
                "\nfrom_package_name text, " +
                "\nfreq_scope integer, " +
                "\np_time long, " +
                "\ntime_stamp long, " +
                "\nscope_package_name text NOT NULL, " +
                "\nad_sign text , " +
                "\napp_icon_switch integer, " +
                "\nad_key text NOT NULL " +
                "\n)");
        //@formatter:on
    }

    /**
     * Keyed by adid; the other tables carry adid or ad_id columns but declare no foreign keys, so
     * SQLite does not check that they match a row here, and the drop order in onUpgrade does not
     * matter.
     */
    private void createAdvertisementTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("advertisement") +
                "\n(" +
                "\nadid long PRIMARY KEY, " +
                "\nad_type integer, " +
                "\nsettlement text, " +
                "\nseconds integer, " +
                "\nopen_date long, " +
                "\nclose_date long, " +
                "\nclickable integer, " +
                "\nclick_params text, " +
                "\nis_show_ad integer, " +
                "\nad_from integer, " +
                "\nskip_time long, " +
                "\nurl text, " +
                "\nad_position integer" +
                "\n)");
        //@formatter:on
    }

    /**
     * Keyed by a text uuid rather than by adid, so one ad may have several content rows.
     */
    private void createAdContentTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("ad_content") +
                "\n(" +
                "\nuuid text PRIMARY KEY NOT NULL, " +
                "\nadid long, " +
                "\nad_media_url text, " +
                "\nmd5 text, " +
                "\nfile_md5 text, " +
                "\nmaterialbyte integer, " +
                "\nconvermd5 text, " +
                "\nclosetime long, " +
                "\nconverurl text, " +
                "\nm3u8url text, " +
                "\nad_type integer" +
                "\n)");
        //@formatter:on
    }

    /**
     * The composite key from primaryKeyConstraint gives one counter row per ad and scope, so the
     * same adid can keep separate daily and total counts under different scope_package_name
     * values; inserting an existing pair fails unless the insert names a conflict strategy.
     */
    private void createFreqControlTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("freq_control") +
                "\n(" +
                "\nadid long NOT NULL, " +
                "\nscope_package_name text NOT NULL, " +
                "\nfreq_scope integer, " +
                "\ndaily_freq integer, " +
                "\ndaily_freq_count integer, " +
                "\ndaily_freq_time long, " +
                "\ntotal_freq integer, " +
                "\ntotal_freq_count integer, " +
                "\n" + primaryKeyConstraint("adid", "scope_package_name") +
                ")");
        //@formatter:on
    }

    private void createMonitorTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("monitor") +
                "\n(" +
                "\nuuid text PRIMARY KEY NOT NULL, " +
                "\nplacement_id long, " +
                "\nad_id long, " +
                "\nclick_url text, " +
                "\nview_url text" +
                "\n)");
        //@formatter:on
    }

    private void createTransmitRequestTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("transmit_request") +
                "\n(" +
                "\nuuid text PRIMARY KEY NOT NULL, " +
                "\nplacement_id long, " +
                "\ndisplay_time long, " +
                "\nduration integer, " +
                "\nad_from integer, " +
                "\nfreq_type integer, " +
                "\ndaily_freq integer, " +
                "\ntotal_freq integer, " +
                "\nad_position integer, " +
                "\nretry_count integer, " +
                "\nad_id long, " +
                "\nad_key text, " +
                "\napp_version text, " +
                "\npackage_name text, " +
                "\nad_sign text, " +
                "\nis_triggered integer, " +
                "\nclose_date long, " +
                "\nresult_url text " +
                "\n)");
        //@formatter:on
    }

    private void createMonitorCacheTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("monitor_cache") +
                "\n(" +
                "\nuuid text PRIMARY KEY NOT NULL, " +
                "\nplacement_id long, " +
                "\nmonitor text, " +
                "\nretry_count integer, " +
                "\npackage_name text" +
                "\n)");
        //@formatter:on
    }

    private void createAppIconTable(SQLiteDatabase sqLiteDatabase) throws Throwable {
        //@formatter:off
        execute(sqLiteDatabase,
                createTableSql("app_icon") +
                "\n(" +
                "\nfrom_package_name text PRIMARY KEY NOT NULL, " +
                "\napp_icon_url text, " +
                "\napp_icon_md5 text" +
                "\n)");
        //@formatter:on
    }

    private void execute(SQLiteDatabase sqLiteDatabase, String sql) throws Throwable {
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * IF NOT EXISTS makes a repeated onCreate, such as the one at the end of onUpgrade, leave any
     * table that still exists untouched instead of failing.
     */
    private String createTableSql(String table) {
        return "CREATE TABLE IF NOT EXISTS " + table;
    }

    /**
     * The column names are joined with underscores for the constraint name and with commas for the
     * key list. For ("adid", "scope_package_name") it returns " CONSTRAINT
     * adid_scope_package_name_pk PRIMARY KEY (adid, scope_package_name)\n". At least one column is
     * needed for a valid clause.
     */
    private String primaryKeyConstraint(@NonNull String... columns) throws Throwable {
        StringBuilder key = new StringBuilder();
        StringBuilder def = new StringBuilder();
        boolean first = true;
        for (String column : columns) {
            if (first) {
                first = false;
            } else {
                key.append('_');
                def.append(", ");
            }
            key.append(column);
            def.append(column);
        }
        return " CONSTRAINT " + key.toString() + "_pk PRIMARY KEY (" + def.toString() + ")\n";
    }
}
