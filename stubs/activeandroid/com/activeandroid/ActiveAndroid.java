// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database file with Android's own SQLite. The file is the one DatabaseEncryptor
 * creates and migrates into (DATABASE_NAME_NEW); the SQLCipher stand-in it goes through writes a
 * plain SQLite file, so it is opened here without a key.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "passsecurium_encrypted";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens the database; a later call while that file is open does nothing. The passphrase has no
     * use without encryption. isMigrated is false only on the first start; with no cipher format to
     * migrate there is nothing to do for it (tables are created as the models are first used).
     */
    public static synchronized void initialize(Context context, String passphrase, boolean isMigrated) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (database != null && database.isOpen() && database.getPath().equals(path)) {
            return;
        }
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        database.setForeignKeyConstraintsEnabled(true);
        TableInfo.forgetCreatedTables();
    }

    /**
     * The open database. Before initialize (with a security code set, the database opens only on
     * unlock) this throws NullPointerException, which is what MainActivity.onCreate catches around
     * its first read.
     */
    static synchronized SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            throw new NullPointerException("ActiveAndroid.initialize has not been called");
        }
        return database;
    }
}
