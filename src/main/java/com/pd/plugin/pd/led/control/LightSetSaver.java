/*
 * Replaces the stored hot-catalog tables with a new OnlineCatalog on an AsyncTask background
 * thread. save() keeps one task at a time. EntitySaveTask does the same wipe-and-refill for
 * Classify rows. cancel() asks both tasks to stop and forgets them.
 */
package com.pd.plugin.pd.led.control;

import android.os.AsyncTask;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.model.OnlineCatalog;

import java.util.List;

public class LightSetSaver {


    private LedLightApplication application;
    SetSaveTask saveSetTask;
    EntitySaveTask saveEntityTask;


    public LightSetSaver(LedLightApplication app) {
        this.application = app;
    }

    /**
     * A null catalog creates the task but does not run it. A second save after the task has started
     * uses a new task, because AsyncTask executes only once.
     */
    public void save(OnlineCatalog catalogs) {
        // A PENDING task, one that was made but never executed, is reused; a running or finished
        // task is replaced.
        if (saveSetTask == null || saveSetTask.getStatus() != AsyncTask.Status.PENDING) {
            saveSetTask = new SetSaveTask();
        }

        if (catalogs != null) {
            saveSetTask.execute(catalogs);
        }
    }

    public void cancel() {
        if (saveSetTask != null) {
            saveSetTask.cancel(true);
        }

        if (saveEntityTask != null) {
            saveEntityTask.cancel(true);
        }

        saveSetTask = null;
        saveEntityTask = null;
    }

    class SetSaveTask extends AsyncTask<OnlineCatalog, Void, Void> {

        @Override
        protected Void doInBackground(OnlineCatalog... params) {
            return replaceSets(params);
        }

        protected Void replaceSets(OnlineCatalog... params) {
            // All three tables are cleared before anything is saved, so rows from an earlier
            // catalog never mix with the new one.
            application.getDbHelper().deleteAll(OnlineCatalog.HotMusic.class);
            application.getDbHelper().deleteAll(OnlineCatalog.HotSinger.class);
            application.getDbHelper().deleteAll(OnlineCatalog.HotClassify.class);

            // Exactly one catalog must be passed; with none or several, the tables are left empty.
            if (params != null && params.length == 1) {
                application.getDbHelper().saveAll(params[0].getMusic());
                application.getDbHelper().saveAll(params[0].getSingers());
                application.getDbHelper().saveAll(params[0].getClassifies());
            }

            return null;
        }
    }

    class EntitySaveTask extends AsyncTask<List<Classify>, Void, Void> {
        LightSetSaver owner;

        @Override
        protected Void doInBackground(List<Classify>... lists) {
            return replaceEntities(lists);
        }

        protected Void replaceEntities(List<Classify>... lists) {
            // Classify rows are deleted first, and new rows are saved only when exactly one list
            // is passed.
            owner.application.getDbHelper().deleteAll(Classify.class);

            if (lists != null && lists.length == 1) {
                owner.application.getDbHelper().saveAll(lists[0]);
            }

            return null;
        }
    }

}
