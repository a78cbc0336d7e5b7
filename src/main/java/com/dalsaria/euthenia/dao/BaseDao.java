/*
 * Declares the DAO contract for one model type: entity operations keyed by the model's key values,
 * raw operations that take an explicit table name, and transaction helpers that run a callback.
 * Every method declares Throwable, so callers must handle any failure.
 */
package com.dalsaria.euthenia.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.util.callback.ThrowingAction;
import com.dalsaria.euthenia.util.callback.ThrowingResultSupplier;

import java.util.List;

public interface BaseDao<T> {

    void insert(T model) throws Throwable;

    int updateEntity(T model) throws Throwable;

    /**
     * In AbstractDao this updates a row whose key matches and inserts the model otherwise.
     */
    void deleteEntity(T model) throws Throwable;

    void insertArray(T[] models) throws Throwable;

    void insertList(List<T> models) throws Throwable;

    /**
     * Returns null when the model matches no row.
     */
    @Nullable
    T queryByEntity(T model) throws Throwable;

    List<T> queryList(@Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable;

    /**
     * In AbstractDao this returns null when no row matches; sortOrder decides which row counts as
     * first.
     */
    T queryFirst(@Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable;

    void deleteList(List<T> models) throws Throwable;

    /**
     * In AbstractDao each element is updated when its key matches a row and inserted otherwise.
     */
    void saveArray(T[] models) throws Throwable;

    int deleteListByKey(List<T> models) throws Throwable;

    int deleteByKey(T model) throws Throwable;

    void runTransaction(@NonNull ThrowingAction action) throws Throwable;

    <R> R inTransaction(@NonNull ThrowingResultSupplier<R> action) throws Throwable;

    /**
     * Works on the implementation's own table; the table-taking variants below target any table.
     */
    int deleteWhere(@Nullable String where, @Nullable String[] whereArgs) throws Throwable;

    int updateValues(@Nullable ContentValues values, @Nullable String where, @Nullable String[] whereArgs) throws Throwable;

    long insertRow(String table, @Nullable ContentValues values) throws Throwable;

    /**
     * In AbstractDao the whole array is inserted in one transaction and the array length is
     * returned.
     */
    int insertValuesBatch(String table, @NonNull ContentValues[] valuesArray) throws Throwable;

    int deleteFromTable(String table, @Nullable String where, @Nullable String[] whereArgs) throws Throwable;

    /**
     * The caller must close the returned cursor.
     */
    Cursor queryCursor(String table, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) throws Throwable;

    int updateTable(String table, @Nullable ContentValues values, @Nullable String where, @Nullable String[] whereArgs) throws Throwable;

    void execSqlArgs(String sql, Object[] args) throws Throwable;

    /**
     * The caller must close the returned cursor.
     */
    Cursor rawQuery2(String sql, String[] selectionArgs) throws Throwable;
}
