/* Stand-in for xUtils 2 (com.lidroid.xutils): a WHERE clause of "column op ?" terms joined by AND. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        if (value == null) {
            sql.append(column).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(column).append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    public String sql() {
        return sql.toString();
    }

    public String[] bindArgs() {
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) a[i] = String.valueOf(args.get(i));
        return a;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
