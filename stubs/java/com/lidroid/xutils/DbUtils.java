/*
 * Stand-in for xUtils 2's ORM (com.lidroid.xutils.DbUtils, not served by any registry): entities stored in an SQLite
 * file, one table per class (TableUtils), one column per field, the @Id field the auto-increment primary key.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database name; a stored version lower than {@code version} is upgraded by the listener. */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            java.io.File file = context.getDatabasePath(dbName);
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(dbName, db);
        }
        int old = db.database.getVersion();
        if (old != version) {
            if (old != 0 && old < version && listener != null) {
                listener.onUpgrade(db, old, version);
            }
            db.database.setVersion(version);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(TableUtils.getTableName(entityType)).append(" (");
        boolean first = true;
        for (Field f : TableUtils.getColumns(entityType).values()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(f.getName()).append("\" ");
            if (f.isAnnotationPresent(Id.class)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sql.append(isInteger(f.getType()) ? "INTEGER" : isReal(f.getType()) ? "REAL" : "TEXT");
            if (f.isAnnotationPresent(NotNull.class)) sql.append(" NOT NULL");
        }
        execNonQuery(sql.append(')').toString());
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + TableUtils.getTableName(entityType));
    }

    public synchronized void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized Cursor execQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (!tableExists(entityType)) return;
        debugSql("DELETE FROM " + TableUtils.getTableName(entityType) + " WHERE " + where);
        database.delete(TableUtils.getTableName(entityType), where.toString(), where.bindArgs());
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        if (!tableExists(entityType)) return;
        execNonQuery("DELETE FROM " + TableUtils.getTableName(entityType));
    }

    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        Class<?> type = selector.getEntityType();
        if (!tableExists(type)) return result;
        String sql = selector.sql();
        debugSql(sql);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selector.bindArgs());
            Map<String, Field> columns = TableUtils.getColumns(type);
            while (cursor.moveToNext()) {
                Object entity = type.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = columns.get(cursor.getColumnName(i));
                    if (f != null && !cursor.isNull(i)) f.set(entity, read(cursor, i, f.getType()));
                }
                result.add((T) entity);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Inserts every column but the id and writes the new row id into the entity's @Id field. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        long rowId = database.insert(TableUtils.getTableName(entity.getClass()), null, values(entity));
        if (rowId == -1) return false;
        Field id = TableUtils.getId(entity.getClass());
        if (id != null) {
            try {
                if (id.getType() == long.class || id.getType() == Long.class) id.set(entity, rowId);
                else id.set(entity, (int) rowId);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return true;
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        if (allowTransaction) database.beginTransaction();
        try {
            for (Object entity : entities) {
                createTableIfNotExist(entity.getClass());
                database.insert(TableUtils.getTableName(entity.getClass()), null, values(entity));
            }
            if (allowTransaction) database.setTransactionSuccessful();
        } finally {
            if (allowTransaction) database.endTransaction();
        }
    }

    /** Sets every non-id column of the row whose id is the entity's. */
    public synchronized void update(Object entity, String... columns) throws DbException {
        Field id = TableUtils.getId(entity.getClass());
        if (id == null) throw new DbException("no @Id in " + entity.getClass().getName());
        ContentValues values = values(entity);
        if (columns != null && columns.length > 0) {
            ContentValues only = new ContentValues();
            for (String c : columns) {
                if (values.containsKey(c)) only.put(c, values.getAsString(c));
            }
            values = only;
        }
        try {
            database.update(TableUtils.getTableName(entity.getClass()), values,
                    id.getName() + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> entityType) {
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{TableUtils.getTableName(entityType)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field f : TableUtils.getColumns(entity.getClass()).values()) {
                if (f.isAnnotationPresent(Id.class)) continue;
                Object v = f.get(entity);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && isInteger(f.getType())) values.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        return c.getString(i);
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == double.class || t == Double.class || t == float.class || t == Float.class;
    }

    private void debugSql(String sql) {
        if (debug) Log.d(TAG, sql);
    }
}
