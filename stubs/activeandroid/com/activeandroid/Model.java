// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A row of the table named by the subclass's @Table. Building one touches no database, so
 * instances can be made (e.g. by Gson) before ActiveAndroid.initialize.
 */
public abstract class Model {

    /** Transient, so Gson leaves it alone (Item's remote id is serialised as "id"). */
    private transient Long id;

    public Model() {
        super();
    }

    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    /**
     * Updates the row with this id; without an id, or when that row is gone, inserts a new row and
     * takes its id. Unique columns declared with ON CONFLICT REPLACE replace a clashing row.
     */
    public void save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.database();
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        table.columnValues(this, names, values);
        if (id != null) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.quote(table.getName())).append(" SET ");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(TableInfo.quote(names.get(i))).append(" = ?");
            }
            sql.append(" WHERE ").append(TableInfo.quote(table.getIdName())).append(" = ?");
            values.add(id);
            if (run(db, sql.toString(), values, false) > 0) {
                return;
            }
            values.remove(values.size() - 1);
            names.add(0, table.getIdName());
            values.add(0, id);
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            columns.append(i == 0 ? "" : ", ").append(TableInfo.quote(names.get(i)));
            marks.append(i == 0 ? "?" : ", ?");
        }
        String sql = "INSERT INTO " + TableInfo.quote(table.getName()) + " (" + columns + ") VALUES (" + marks + ")";
        id = run(db, sql, values, true);
    }

    /** Deletes this row; foreign keys declared ON DELETE CASCADE take the referencing rows along. */
    public void delete() {
        TableInfo table = TableInfo.of(getClass());
        List<Object> args = new ArrayList<>();
        args.add(id);
        run(table.database(), "DELETE FROM " + TableInfo.quote(table.getName()) + " WHERE "
                + TableInfo.quote(table.getIdName()) + " = ?", args, false);
    }

    /** The rows of type whose column foreignKey holds this row's id. */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(TableInfo.quote(foreignKey) + " = ?", id).execute();
    }

    /** Runs a statement with its values bound as parameters: the new row id, or the rows changed. */
    private static long run(SQLiteDatabase db, String sql, List<Object> args, boolean insert) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            TableInfo.bind(statement, args.toArray());
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Model) || id == null) {
            return false;
        }
        Model other = (Model) obj;
        return id.equals(other.id)
                && TableInfo.of(getClass()).getName().equals(TableInfo.of(other.getClass()).getName());
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : Objects.hash(TableInfo.of(getClass()).getName(), id);
    }
}
