/*
 * Wraps one LiteOrm database, opened as schema version 3 with CenterControlMigration as its
 * upgrade listener, behind a lazily created singleton. The constructor opens the database, and any
 * upgrade runs at that point, filling PendingDevices. It then saves those devices and clears the
 * list. The methods pass generic entities or equality conditions through to the ORM, and most of
 * them go through the cascade() view so related rows are written or deleted with their parent.
 */
package com.pd.plugin.pd.led.cache;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.pd.plugin.pd.led.LedLightApplication;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private static final String TAG = DbManager.class.getName();

    /**
     * Set by the first getInstance call and reused afterwards; the field is also public.
     */
    public static DbManager instance;

    private LiteOrm liteOrm;

    private DbManager(Context context) {
        // The version number 3 is compared with the stored version on open, which decides whether
        // the migration listener runs.
        DataBaseConfig dcb = new DataBaseConfig(context, "led-light-pd.db", false, 3, new CenterControlMigration());

        liteOrm = LiteOrm.newCascadeInstance(dcb);

        // Debug output is turned off only when the context passed in is the application object.
        if (context instanceof LedLightApplication) {
            liteOrm.setDebugged(false);
        }

        // Store devices collected by the schema migration, then forget them
        if (PendingDevices.getDevices().size() > 0) {
            // single() saves the migrated devices without following relations; clearing afterwards
            // keeps a later construction from saving them twice.
            liteOrm.single().save(PendingDevices.getDevices());
            PendingDevices.clear();
        }

    }

    /**
     * Only the context of the first call is used, and the creation check is not synchronized.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public <T> void save(T t) {
        liteOrm.cascade().save(t);
    }

    public <T> void saveAll(List<T> list) {
        liteOrm.cascade().save(list);
    }

    public <T> ArrayList<T> queryAll(Class<T> clazz) {
        return liteOrm.cascade().query(clazz);
    }

    /**
     * Builds "arg=?" and binds the varargs as its parameters; the query runs on the ORM directly,
     * not through cascade().
     */
    public <T> ArrayList<T> queryWhere(Class<T> clazz, final String arg, String... arg1) {
        return liteOrm.query(new QueryBuilder<T>(clazz)
                .where(arg + "=?", arg1));
    }

    public <T> void deleteWhere(Class<T> clazz, final String arg, String[] arg1) {
        liteOrm.cascade().delete(WhereBuilder.create(clazz)
                .where(arg + "=?", arg1));
    }

    /**
     * Three equality tests joined with AND, each column bound to its own value array.
     */
    public <T> ArrayList<T> queryByConditions(Class<T> clazz, final String col1, Integer[] val1, String col2, Integer[] val2, String col3, String[] val3) {
        return liteOrm.query(new QueryBuilder<T>(clazz)
                .where(col1 + "=?", val1)
                .whereAnd(col2 + "=?", val2)
                .whereAnd(col3 + "=?", val3));
    }

    /**
     * The first condition takes a value array, while the other two are added with andEquals and
     * single values.
     */
    public <T> void deleteByConditions(Class<T> clazz, final String col1, Integer[] val1, String col2, Integer val2, String col3, String val3) {
        liteOrm.cascade().delete(WhereBuilder.create(clazz)
                .where(col1 + "=?", val1)
                .andEquals(col2, val2)
                .andEquals(col3, val3));
    }

    public <T> void deleteAll(Class<T> clazz) {
        liteOrm.cascade().deleteAll(clazz);
    }

    /**
     * Updates with the Replace conflict algorithm and returns the count the ORM reports.
     */
    public <T> int replace(T t) {
        return liteOrm.cascade().update(t, ConflictAlgorithm.Replace);
    }
}
