// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a query: new Select() reads every column of the table, new Select(columns) the given ones. */
public final class Select {

    private final String columns;

    public Select() {
        this(null);
    }

    public Select(String columns) {
        this.columns = columns;
    }

    /** SELECT ALL: every matching row, which is what a Select gives anyway. */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, columns);
    }
}
