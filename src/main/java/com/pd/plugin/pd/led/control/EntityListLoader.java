/*
 * Reads the stored catalog tables and classify rows on an AsyncTask background thread and hands
 * them, as one list, to the caller's callback on the main thread. Each loader keeps a single task
 * and a single callback; cancel() stops the task and drops it.
 */
package com.pd.plugin.pd.led.control;

import android.os.AsyncTask;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.model.OnlineCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个专门用于和数据库交互操作的类
 */

public class EntityListLoader {

    /**
     * Only the latest callback passed to load() is kept, and the result goes to whichever callback
     * is set when the task finishes.
     */
    private LoadCallback callback;
    private LedLightApplication application;
    ListLoadTask loadTask;

    public EntityListLoader(LedLightApplication app) {
        this.application = app;
    }

    public interface LoadCallback {
        void onEntitiesLoaded(List<ItemPair> entities);
    }

    /**
     * An AsyncTask runs only once, so calling load() again while a load is still running, without
     * cancel() in between, throws IllegalStateException.
     */
    public void load(LoadCallback callback) {
        this.callback = callback;

        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new ListLoadTask();
        }

        loadTask.execute();
    }

    public void cancel() {
        if (loadTask != null) {
            // With cancel(true), AsyncTask skips onPostExecute, so a cancelled load delivers
            // nothing.
            loadTask.cancel(true);
        }

        loadTask = null;
    }

    class ListLoadTask extends AsyncTask<Void, Void, List<ItemPair>> {

        @Override
        protected List<ItemPair> doInBackground(Void... params) {
            return loadEntities(params);
        }

        @Override
        protected void onPostExecute(List<ItemPair> entities) {
            deliverEntities(entities);
        }

        /**
         * The list always starts with one pair that holds the combined catalog, followed by one
         * pair per Classify row in query order; with three Classify rows the list has four
         * entries.
         */
        protected List<ItemPair> loadEntities(Void... params) {
            List<ItemPair> entities = new ArrayList<>();

            List<OnlineCatalog.HotMusic> music = application.getDbHelper().queryAll(OnlineCatalog.HotMusic.class);
            List<OnlineCatalog.HotSinger> singers = application.getDbHelper().queryAll(OnlineCatalog.HotSinger.class);
            List<OnlineCatalog.HotClassify> classifies = application.getDbHelper().queryAll(OnlineCatalog.HotClassify.class);
            // The three hot lists are bundled into one OnlineCatalog so that together they fill
            // the first slot.
            OnlineCatalog catalog = new OnlineCatalog();
            catalog.setMusic(music);
            catalog.setSingers(singers);
            catalog.setClassifies(classifies);
            entities.add(new ItemPair(catalog, null));

            List<Classify> classifyList = application.getDbHelper().queryAll(Classify.class);

            for (Classify classify : classifyList) {
                entities.add(new ItemPair(null, classify));
            }

            return entities;
        }

        protected void deliverEntities(List<ItemPair> entities) {
            if (callback != null) {
                callback.onEntitiesLoaded(entities);
            }
        }
    }
}
