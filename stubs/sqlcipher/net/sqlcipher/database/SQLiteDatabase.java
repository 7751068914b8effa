// Plain stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, written from this app's
// calls (not the library's source). It hands every call on to Android's own SQLite and encrypts
// NOTHING: passwords and ATTACH keys are ignored and the files it writes are plain SQLite files.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    /** "ATTACH DATABASE 'path' AS name KEY 'key'": the KEY part is SQLCipher's, dropped here. */
    private static final Pattern ATTACH_WITH_KEY = Pattern.compile(
            "(?is)\\s*ATTACH\\s+DATABASE\\s+('(?:[^']|'')*')\\s+AS\\s+(\\w+)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*");
    /** "SELECT sqlcipher_export('name')": copies the main database's schema and rows into name. */
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*;?\\s*");
    private static final Pattern CREATE = Pattern.compile(
            "(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)");

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Android's SQLite is part of the platform, so there is no native library to load. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    public static SQLiteDatabase openDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    /** Runs SQL; the two SQLCipher statements the app uses get their plain equivalents. */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1));
            return;
        }
        Matcher attach = ATTACH_WITH_KEY.matcher(sql);
        database.execSQL(attach.matches() ? "ATTACH DATABASE " + attach.group(1) + " AS " + attach.group(2) : sql);
    }

    /** Creates the main database's tables, indexes, views and triggers in target and copies the rows. */
    private void export(String target) {
        try (Cursor schema = database.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql IS NOT NULL"
                + " AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name <> 'android_metadata'"
                + " ORDER BY type <> 'table'", null)) {
            while (schema.moveToNext()) {
                database.execSQL(CREATE.matcher(schema.getString(2)).replaceFirst("$1" + target + "."));
                if ("table".equals(schema.getString(0))) {
                    String table = '"' + schema.getString(1).replace("\"", "\"\"") + '"';
                    database.execSQL("INSERT INTO " + target + "." + table + " SELECT * FROM main." + table);
                }
            }
        }
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public void close() {
        database.close();
    }
}
