// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid.query;

import com.activeandroid.Model;

/** An INNER JOIN waiting for its ON condition. */
public final class Join {

    private final From from;
    private final Class<? extends Model> type;

    Join(From from, Class<? extends Model> type) {
        this.from = from;
        this.type = type;
    }

    public From on(String condition) {
        return from.join(type, condition);
    }
}
