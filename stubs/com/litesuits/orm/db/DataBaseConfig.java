/*
 * Stands for LiteOrm's DataBaseConfig (LiteOrm is not served by any registry): which database file LiteOrm opens,
 * its schema version, whether SQL is logged, and who is told of an upgrade.
 */
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

public class DataBaseConfig {
    public final Context context;
    public final String dbName;
    public final boolean debugged;
    public final int dbVersion;
    public final SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName, boolean debugged, int dbVersion,
                          SQLiteHelper.OnUpdateListener onUpdateListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
        this.debugged = debugged;
        this.dbVersion = dbVersion;
        this.onUpdateListener = onUpdateListener;
    }
}
