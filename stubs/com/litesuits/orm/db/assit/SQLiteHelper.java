/*
 * Stands for LiteOrm's SQLiteHelper (LiteOrm is not served by any registry): opens the database file on
 * android.database.sqlite and hands a version upgrade to the app's OnUpdateListener. Tables are created when first
 * used, so a new database needs nothing here.
 */
package com.litesuits.orm.db.assit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Told when the database file is older than the version asked for.
     */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final OnUpdateListener onUpdateListener;

    public SQLiteHelper(Context context, String name, int version, OnUpdateListener onUpdateListener) {
        super(context, name, null, version);
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each entity's table is created when it is first used.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(db, oldVersion, newVersion);
        }
    }
}
