/*
 * Generic SQLite DAO base: subclasses supply the table name, the mappings between model and row,
 * and the key columns, while this class runs the SQL on the database held by DatabaseManager.
 * Every write follows one pattern: if the current thread already holds the database lock, as it
 * does inside a transaction it began, the statement runs directly so it joins that transaction;
 * otherwise a new transaction is opened around it. The write itself always runs inside a monitor
 * on this instance. Entity methods build a WHERE clause from the model's key values, and the
 * deleteEntity, deleteList and saveArray path updates rows that already exist and inserts the
 * rest.
 */
package com.dalsaria.euthenia.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.local.db.helper.DatabaseManager;
import com.dalsaria.euthenia.retry.RetryAction;
import com.dalsaria.euthenia.storage.SqlParams;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.util.CollectionUtils;
import com.dalsaria.euthenia.util.callback.ThrowingAction;
import com.dalsaria.euthenia.util.callback.ThrowingResultSupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractDao<T> implements BaseDao<T> {

    private static final String TAG = AbstractDao.class.getSimpleName();

    /**
     * The monitor is the DAO instance itself, so any outside synchronized block on this DAO also
     * contends with its writes.
     */
    private final Object dbLock = this;

    @NonNull
    protected abstract ContentValues toContentValues(T model);

    @NonNull
    protected abstract ContentValues toUpdateValues(T model);

    @NonNull
    protected abstract String getTableName();

    @Nullable
    protected abstract ContentValues toKeyValues(T model);

    /**
     * queryList casts the returned object to T without a runtime check.
     */
    protected abstract Object mapCursor(Cursor cursor);

    @Override
    public void insert(T model) throws Throwable {
        // A null model is ignored and nothing is written.
        if (null != model) {
            final ContentValues values = toContentValues(model);
            // True inside a transaction begun on this thread, so the insert joins it instead of
            // nesting a new one.
            if (getDatabase().isDbLockedByCurrentThread()) {
                synchronized (dbLock) {
                    insertUnchecked(getTableName(), values);
                }
            } else {
                runTransaction(new ThrowingAction() {
                    @Override
                    public void runThrowing() throws Throwable {
                        synchronized (dbLock) {
                            insertUnchecked(getTableName(), values);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void insertArray(T[] models) throws Throwable {
        if (!CollectionUtils.isEmpty(models)) {
            insertList(Arrays.asList(models));
        }
    }

    @Override
    public void insertList(List<T> models) throws Throwable {
        if (null != models) {
            int size = models.size();
            if (size > 0) {
                // All rows are mapped before any SQL runs, so a mapping error leaves the table
                // untouched.
                ContentValues[] contentValuesArray = new ContentValues[size];
                for (int i = 0; i < size; i++) {
                    contentValuesArray[i] = toContentValues(models.get(i));
                }
                // One transaction for the whole list: each insertRow inside it sees the lock held
                // and runs directly, and any failure rolls back every row.
                insertValuesBatch(getTableName(), contentValuesArray);
            }
        }
    }

    @Nullable
    @Override
    public T queryByEntity(T request) throws Throwable {
        T match = null;
        if (null != request) {
            // The SqlParams value carries the selection string in getTableName and its arguments
            // in getKeys. Returns the first matching row, or null when the request is null, has no
            // usable key, or matches nothing.
            SqlParams findTransmitClause = buildWhereClause(request);
            if (null != findTransmitClause) {
                List<T> models = queryList(null, findTransmitClause.getTableName(), findTransmitClause.getKeys(), null);
                if (null != models && !models.isEmpty()) {
                    match = models.get(0);
                }
            }
        }
        return match;
    }

    @Override
    public int updateEntity(T model) throws Throwable {
        int result = 0;
        if (null != model) {
            final ContentValues values = toUpdateValues(model);
            final SqlParams clause = buildWhereClause(model);
            // With no usable key, the method returns 0 without touching the database.
            if (null != clause) {
                if (getDatabase().isDbLockedByCurrentThread()) {
                    synchronized (dbLock) {
                        result = updateUnchecked(getTableName(), values, clause.getTableName(), clause.getKeys());
                    }
                } else {
                    result = inTransaction(new ThrowingResultSupplier<Integer>() {
                        @Override
                        public Integer getThrowing() throws Throwable {
                            synchronized (dbLock) {
                                return updateUnchecked(getTableName(), values, clause.getTableName(), clause.getKeys());
                            }
                        }
                    });
                }
            }
        }
        return result;
    }

    @Override
    public int deleteByKey(T model) throws Throwable {
        int count = 0;
        // buildWhereClause returns null for a null model or a missing key value, so those cases
        // delete nothing and return 0.
        SqlParams countTransmitClause = buildWhereClause(model);
        if (null != countTransmitClause) {
            count = deleteWhere(countTransmitClause.getTableName(), countTransmitClause.getKeys());
        }
        return count;
    }

    @Override
    public int deleteListByKey(final List<T> models) throws Throwable {
        // All deletes share one transaction; each inner deleteWhere sees the lock held and runs
        // directly, so one failure rolls back all of them. A null list throws when iterated.
        return inTransaction(new ThrowingResultSupplier<Integer>() {
            @Override
            public Integer getThrowing() throws Throwable {
                int count = 0;
                for (T transmitRequest : models) {
                    count += deleteByKey(transmitRequest);
                }
                return count;
            }
        });
    }

    @Override
    public void deleteEntity(T model) throws Throwable {
        if (null != model) {
            // removeIfUnused updates an existing row and returns null, or returns the model when
            // no row matches, so this method acts as update-or-insert.
            T updateEntity = removeIfUnused(model);
            if (null != updateEntity) {
                insert(updateEntity);
            }
        }
    }

    @Override
    public void deleteList(List<T> models) throws Throwable {
        if (!CollectionUtils.isEmpty(models)) {
            // Created only when at least one model needs inserting. Updates of existing rows each
            // run as they are found, while the inserts go in one batch at the end.
            List<T> updateModels = null;
            for (T transmitRequest : models) {
                T update = removeIfUnused(transmitRequest);
                if (null != update) {
                    if (null == updateModels) {
                        updateModels = new ArrayList<>();
                    }
                    updateModels.add(update);
                }
            }
            if (null != updateModels && !updateModels.isEmpty()) {
                insertList(updateModels);
            }
        }
    }

    @Override
    public void saveArray(T[] models) throws Throwable {
        if (!CollectionUtils.isEmpty(models)) {
            // Delegates to deleteList, so each element is updated if its key matches a row and
            // inserted otherwise.
            deleteList(Arrays.asList(models));
        }
    }

    /**
     * Updates the matching row if one exists and returns null; otherwise returns the model unchanged.
     */
    @Nullable
    private T removeIfUnused(T model) throws Throwable {
        if (null == model) {
            return null;
        }

        T update = model;
        // A model without a usable key is returned unchanged, so callers insert it.
        SqlParams matchClause = buildWhereClause(model);
        if (null != matchClause) {
            String selection = matchClause.getTableName();
            String[] selectionArgs = matchClause.getKeys();
            List<T> models = queryList(null, selection, selectionArgs, null);
            if (null != models && !models.isEmpty()) {
                update = null;
                // Updates every row that matches the key selection, not just the first one found
                // by the query.
                updateTable(getTableName(), toUpdateValues(model), selection, selectionArgs);
            }
        }
        return update;
    }

    @Override
    public List<T> queryList(@Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable {
        List<T> models = new ArrayList<>();
        // A null cursor yields an empty list. On a mapping error the cursor is closed before the
        // throwable is rethrown, and on success it is closed after the loop.
        Cursor cursor = queryUnchecked(getTableName(), projection, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    models.add((T) mapCursor(cursor));
                }
            } catch (Throwable e) {
                DbUtils2.close(cursor);
                throw e;
            }
        }
        DbUtils2.close(cursor);
        return models;
    }

    @Override
    public T queryFirst(@Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable {
        List<T> models = queryList(projection, selection, selectionArgs, sortOrder);
        // Builds the full result list and keeps only its first element, so sortOrder decides which
        // row is returned.
        return null == models || models.isEmpty() ? null : models.get(0);
    }

    @Override
    public int deleteWhere(@Nullable final String where, @Nullable final String[] whereArgs) throws Throwable {
        // Same pattern as insert: join the open transaction on this thread, or wrap the delete in
        // a new one.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                return deleteUnchecked(getTableName(), where, whereArgs);
            }
        } else {
            return inTransaction(new ThrowingResultSupplier<Integer>() {
                @Override
                public Integer getThrowing() throws Throwable {
                    synchronized (dbLock) {
                        return deleteUnchecked(getTableName(), where, whereArgs);
                    }
                }
            });
        }
    }

    @Override
    public int updateValues(@Nullable final ContentValues values, @Nullable final String where, @Nullable final String[] whereArgs) throws Throwable {
        // Updates every row of this DAO's table that matches where; a null where matches all rows.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                return updateUnchecked(getTableName(), values, where, whereArgs);
            }
        } else {
            return inTransaction(new ThrowingResultSupplier<Integer>() {
                @Override
                public Integer getThrowing() throws Throwable {
                    synchronized (dbLock) {
                        return updateUnchecked(getTableName(), values, where, whereArgs);
                    }
                }
            });
        }
    }

    @Override
    public void runTransaction(@NonNull ThrowingAction action) throws Throwable {
        SQLiteDatabase database = getDatabase();
        // setTransactionSuccessful runs only if the action completes, so a throw makes
        // endTransaction roll back and the throwable propagates. When nested inside an outer
        // transaction, an inner rollback also marks the outer transaction as failed.
        database.beginTransaction();
        try {
            action.runThrowing();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public <R> R inTransaction(@NonNull ThrowingResultSupplier<R> action) throws Throwable {
        R result;
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            // result is assigned only when the action returns normally, so the return after
            // finally is reached only on success.
            result = action.getThrowing();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    @Override
    public long insertRow(final String table, @Nullable final ContentValues values) throws Throwable {
        long rowId;
        // Unlike the entity methods, this takes the table name explicitly, so it can write to any
        // table.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                rowId = insertUnchecked(table, values);
            }
        } else {
            rowId = inTransaction(new ThrowingResultSupplier<Long>() {
                @Override
                public Long getThrowing() throws Throwable {
                    synchronized (dbLock) {
                        return insertUnchecked(table, values);
                    }
                }
            });
        }
        return rowId;
    }

    @Override
    public int insertValuesBatch(final String table, @NonNull final ContentValues[] valuesArray) throws Throwable {
        return inTransaction(new ThrowingResultSupplier<Integer>() {
            @Override
            public Integer getThrowing() throws Throwable {
                // Each insertRow sees the lock held by this transaction and inserts directly under
                // the monitor.
                for (int i = 0; i < valuesArray.length; i++) {
                    ContentValues values = valuesArray[i];
                    insertRow(table, values);
                }
                // Returns the array length rather than the row ids. Reaching this line means every
                // insertOrThrow succeeded, since any failure throws and rolls back the batch.
                return valuesArray.length;
            }
        });
    }

    @Override
    public int deleteFromTable(final String table, @Nullable final String where, @Nullable final String[] whereArgs) throws Throwable {
        // Same lock-or-transaction pattern as deleteWhere, but for an explicit table.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                return deleteUnchecked(table, where, whereArgs);
            }
        } else {
            return inTransaction(new ThrowingResultSupplier<Integer>() {
                @Override
                public Integer getThrowing() throws Throwable {
                    synchronized (dbLock) {
                        return deleteUnchecked(table, where, whereArgs);
                    }
                }
            });
        }
    }

    @Override
    public Cursor queryCursor(String table, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable {
        // Reads take neither the monitor nor a transaction. The caller owns the returned cursor
        // and must close it.
        return queryUnchecked(table, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int updateTable(final String table, @Nullable final ContentValues values, @Nullable final String where, @Nullable final String[] whereArgs) throws Throwable {
        // Same lock-or-transaction pattern as updateValues, but for an explicit table.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                return updateUnchecked(table, values, where, whereArgs);
            }
        } else {
            return inTransaction(new ThrowingResultSupplier<Integer>() {
                @Override
                public Integer getThrowing() throws Throwable {
                    synchronized (dbLock) {
                        return updateUnchecked(table, values, where, whereArgs);
                    }
                }
            });
        }
    }

    @Override
    public void execSqlArgs(final String sql, final Object[] args) throws Throwable {
        // Runs the statement under the monitor, inside a new transaction unless this thread
        // already holds the lock.
        if (getDatabase().isDbLockedByCurrentThread()) {
            synchronized (dbLock) {
                execUnchecked(sql, args);
            }
        } else {
            runTransaction(new ThrowingAction() {
                @Override
                public void runThrowing() throws Throwable {
                    synchronized (dbLock) {
                        execUnchecked(sql, args);
                    }
                }
            });
        }
    }

    @Override
    public Cursor rawQuery2(String sql, String[] selectionArgs) throws Throwable {
        // Like queryCursor, this takes no lock and leaves closing the cursor to the caller.
        return rawQueryUnchecked(sql, selectionArgs);
    }

    private long insertUnchecked(final String table, final ContentValues values) throws Throwable {
        // insertOrThrow signals failure with an exception rather than returning -1, so RetryAction
        // sees the failure and applies its retry handling.
        return new RetryAction<>(new ThrowingResultSupplier<Long>() {
            @Override
            public Long getThrowing() throws Throwable {
                return getDatabase().insertOrThrow(table, null, values);
            }
        }).execute();
    }

    private int deleteUnchecked(String table, @Nullable String where, @Nullable String[] whereArgs) throws Throwable {
        // Deletes go straight to the database, without the RetryAction wrapping used for inserts
        // and updates.
        return getDatabase().delete(table, where, whereArgs);
    }

    private Cursor queryUnchecked(String table, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable {
        // No grouping or having clause is applied.
        return getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private int updateUnchecked(final String table, @Nullable final ContentValues values, @Nullable final String selection, @Nullable final String[] selectionArgs) throws Throwable {
        return new RetryAction<>(new ThrowingResultSupplier<Integer>() {
            @Override
            public Integer getThrowing() throws Throwable {
                // Each attempt calls getDatabase again, so a retry uses the database the manager
                // holds at that moment.
                return getDatabase().update(table, values, selection, selectionArgs);
            }
        }).execute();
    }

    private void execUnchecked(String sql, Object[] args) throws Throwable {
        getDatabase().execSQL(sql, args);
    }

    private Cursor rawQueryUnchecked(String sql, String[] selectionArgs) throws Throwable {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Nullable
    private SqlParams buildWhereClause(T model) {
        if (null != model) {
            ContentValues values = toKeyValues(model);
            if (null != values && values.size() > 0) {
                // For key values {id=5, type=A} this builds " id = ?  and type = ? " with
                // arguments ["5", "A"]; the column order follows the iteration order of the
                // keySet.
                StringBuilder matchClause = new StringBuilder();
                String[] keys = new String[values.size()];
                int i = 0;
                boolean noFirst = true;
                for (String key : values.keySet()) {
                    if (noFirst) {
                        matchClause.append(' ').append(key).append(" = ? ");
                        noFirst = false;
                    } else {
                        matchClause.append(" and ").append(key).append(" = ? ");
                    }
                    keys[i] = values.getAsString(key);
                    // Any null key value makes the whole clause null, so callers treat the model
                    // as having no key.
                    if (null == keys[i]) {
                        return null;
                    }
                    i++;
                }
                // The first argument to SqlParams is the selection string, which callers read back
                // through getTableName.
                return new SqlParams(matchClause.toString(), keys);
            }
        }
        return null;
    }

    private SQLiteDatabase getDatabase() {
        // The database is resolved on each call, so every operation uses whatever database the
        // manager currently holds.
        return DatabaseManager.getInstance().getDatabase();
    }
}
