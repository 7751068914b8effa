// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Internal to this stand-in (used by Model and the query classes): a model class's table, its
 * columns (the @Column fields of the class and its superclasses) and the reading and writing of
 * rows.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
    private static final Set<String> CREATED = new HashSet<>();

    private final Class<? extends Model> type;
    private final String name;
    private final String idName;
    private final Map<String, Field> columns = new LinkedHashMap<>();
    /** Fields that are not columns, by their own name and by the name they declare for themselves. */
    private final Map<String, Field> others = new HashMap<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        this.type = type;
        this.name = table.name();
        this.idName = table.id();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    columns.put(column.name(), field);
                } else {
                    others.put(field.getName(), field);
                    String declared = declaredName(field);
                    if (declared != null) {
                        others.put(declared, field);
                    }
                }
            }
        }
    }

    /**
     * The name a field gives itself for serialisation (Key.salt is "account_salt", the alias that
     * KeyDao's join selects Accounts.salt under).
     */
    private static String declaredName(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (annotation.annotationType().getSimpleName().equals("SerializedName")) {
                try {
                    return (String) annotation.annotationType().getMethod("value").invoke(annotation);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static TableInfo of(Class<?> type) {
        return TABLES.computeIfAbsent(type, t -> new TableInfo((Class<? extends Model>) t));
    }

    public String getName() {
        return name;
    }

    public String getIdName() {
        return idName;
    }

    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    static synchronized void forgetCreatedTables() {
        CREATED.clear();
    }

    /** The open database, with this table (and the tables it references) created if missing. */
    public SQLiteDatabase database() {
        SQLiteDatabase db = ActiveAndroid.database();
        // Tables are created here on first use after each initialize. ActiveAndroid instead
        // creates the tables of all its models when it first creates the database.
        create(db);
        return db;
    }

    private void create(SQLiteDatabase db) {
        synchronized (TableInfo.class) {
            if (CREATED.add(name)) {
                createTable(db);
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (")
                .append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            Class<?> fieldType = entry.getValue().getType();
            sql.append(", ").append(quote(entry.getKey())).append(' ').append(sqlType(fieldType));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            if (Model.class.isAssignableFrom(fieldType)) {
                TableInfo referenced = of(fieldType);
                referenced.create(db);
                sql.append(" REFERENCES ").append(quote(referenced.name)).append('(').append(quote(referenced.idName))
                        .append(") ON DELETE ").append(column.onDelete().toSql())
                        .append(" ON UPDATE ").append(column.onUpdate().toSql());
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        // Any other field type throws here. ActiveAndroid also maps floating-point fields to REAL
        // and stores types such as Date through its type serializers.
        throw new IllegalArgumentException("Unsupported column type " + type);
    }

    /** Column names and values of a model, a referenced model given by its id. */
    void columnValues(Model model, List<String> names, List<Object> values) {
        try {
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                Object value = entry.getValue().get(model);
                names.add(entry.getKey());
                values.add(value instanceof Model ? ((Model) value).getId() : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds values to the 1-based parameters of a statement; a model binds as its id. */
    public static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i] instanceof Model ? ((Model) args[i]).getId() : args[i];
            DatabaseUtils.bindObjectToProgram(program, i + 1, arg);
        }
    }

    /** Runs a query with its arguments bound as typed parameters. */
    public static Cursor query(SQLiteDatabase db, String sql, Object[] args) {
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    /**
     * Reads every row of a cursor over this table. Columns that are not @Column fields go to a
     * field of that name. Referenced models are loaded by id; within one call each row is loaded
     * once.
     */
    public <T extends Model> List<T> read(Cursor cursor, Map<String, Model> loaded) {
        List<T> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(this.<T>readRow(cursor, loaded));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> T readRow(Cursor cursor, Map<String, Model> loaded) {
        Long id = cursor.getLong(cursor.getColumnIndexOrThrow(idName));
        String key = name + '#' + id;
        Model model = loaded.get(key);
        if (model != null) {
            return (T) model;
        }
        try {
            model = type.getDeclaredConstructor().newInstance();
            model.setId(id);
            loaded.put(key, model);
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i);
                Field field = columns.containsKey(column) ? columns.get(column) : others.get(column);
                if (field != null && !column.equals(idName)) {
                    setField(model, field, cursor, i, loaded);
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
    }

    private static void setField(Model model, Field field, Cursor cursor, int index, Map<String, Model> loaded)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getLong(index) != 0);
        } else if (Model.class.isAssignableFrom(type)) {
            field.set(model, of(type).findById(cursor.getLong(index), loaded));
        }
    }

    private Model findById(long id, Map<String, Model> loaded) {
        Model known = loaded.get(name + '#' + id);
        if (known != null) {
            return known;
        }
        try (Cursor cursor = query(database(), "SELECT * FROM " + quote(name) + " WHERE " + quote(idName) + " = ?",
                new Object[] {id})) {
            List<Model> rows = read(cursor, loaded);
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
