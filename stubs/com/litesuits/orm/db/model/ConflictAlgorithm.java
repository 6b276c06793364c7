/*
 * Stands for LiteOrm's ConflictAlgorithm (LiteOrm is not served by any registry): what an update does when it
 * clashes with a UNIQUE constraint. Replace deletes the clashing rows and then writes the row.
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    private final int sqliteAlgorithm;

    ConflictAlgorithm(int sqliteAlgorithm) {
        this.sqliteAlgorithm = sqliteAlgorithm;
    }

    /** The matching SQLiteDatabase.CONFLICT_* value. */
    public int getSqliteAlgorithm() {
        return sqliteAlgorithm;
    }
}
