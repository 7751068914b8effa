// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field (of a Model class or its superclasses) as a table column. A field whose type is a
 * Model is stored as the referenced row's id, with a foreign key using onDelete/onUpdate.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    /** SQLite's conflict resolutions, used as "UNIQUE ON CONFLICT ...". */
    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    /** SQLite's foreign key actions, used as "ON DELETE ..." / "ON UPDATE ...". */
    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION;

        public String toSql() {
            return name().replace('_', ' ');
        }
    }
}
