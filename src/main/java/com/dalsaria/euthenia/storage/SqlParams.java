/*
 * Holds the pieces a SQL statement is built from: a table name, key column names, optional index
 * columns and a where clause, with plain getters and setters.
 */
package com.dalsaria.euthenia.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 描述: sql 生成字段名
 */

public class SqlParams {
    private String[] indexColumns;
    private String tableName;
    private String[] keys;
    private String whereClause;

    /**
     * tableName and keys can be set only through the other constructor, so an object built here
     * keeps them null.
     */
    public SqlParams() {
    }

    public SqlParams(@NonNull String tableName, @NonNull String[] keys) {
        this.tableName = tableName;
        // The array is kept by reference, so later changes the caller makes to it show through
        // getKeys.
        this.keys = keys;
    }

    @Nullable
    public String[] getIndexColumns() {
        return indexColumns;
    }

    public void setIndexColumns(@Nullable String[] indexColumns) {
        this.indexColumns = indexColumns;
    }

    @NonNull
    public String getTableName() {
        return tableName;
    }

    @NonNull
    public String[] getKeys() {
        return keys;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
}
