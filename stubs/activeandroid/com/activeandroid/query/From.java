// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The query being built. Its parts may come in any order (limit and offset before the join); the
 * SQL is put together by execute. Arguments of where are bound as parameters.
 */
public final class From {

    private final Class<? extends Model> type;
    private final String columns;
    private final List<Class<? extends Model>> joined = new ArrayList<>();
    private final StringBuilder joins = new StringBuilder();
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private Integer limit;
    private Integer offset;

    From(Class<? extends Model> type, String columns) {
        this.type = type;
        this.columns = columns;
    }

    From join(Class<? extends Model> joinedType, String condition) {
        joined.add(joinedType);
        joins.append(" INNER JOIN ").append(TableInfo.quote(TableInfo.of(joinedType).getName()))
                .append(" ON ").append(condition);
        return this;
    }

    public Join innerJoin(Class<? extends Model> joinedType) {
        return new Join(this, joinedType);
    }

    /** Further where calls are joined with AND. */
    public From where(String clause, Object... args) {
        conditions.add("(" + clause + ")");
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(limit);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = run(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> run(Integer rowLimit) {
        TableInfo table = TableInfo.of(type);
        SQLiteDatabase db = table.database();
        for (Class<? extends Model> joinedType : joined) {
            TableInfo.of(joinedType).database();
        }
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(columns != null ? columns : TableInfo.quote(table.getName()) + ".*")
                .append(" FROM ").append(TableInfo.quote(table.getName())).append(joins);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (rowLimit != null) {
            sql.append(" LIMIT ").append(rowLimit.intValue());
        }
        if (offset != null) {
            sql.append(rowLimit != null ? " OFFSET " : " LIMIT -1 OFFSET ").append(offset.intValue());
        }
        try (Cursor cursor = TableInfo.query(db, sql.toString(), arguments.toArray())) {
            return table.read(cursor, new HashMap<>());
        }
    }
}
