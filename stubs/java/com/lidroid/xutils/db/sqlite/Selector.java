/* Stand-in for xUtils 2 (com.lidroid.xutils): SELECT * FROM the entity's table WHERE ... ORDER BY ... LIMIT n. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) return where(column, op, value);
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public String sql() {
        StringBuilder sb = new StringBuilder("SELECT * FROM ").append(TableUtils.getTableName(entityType));
        if (where != null) sb.append(" WHERE ").append(where.sql());
        if (orderBy != null) sb.append(" ORDER BY ").append(orderBy);
        if (limit >= 0) sb.append(" LIMIT ").append(limit);
        return sb.toString();
    }

    public String[] bindArgs() {
        return where == null ? new String[0] : where.bindArgs();
    }
}
