package com.pd.plugin.pd.led.addcenter;

import okhttp3.Call;

import com.pd.plugin.pd.led.callback2.LightEntityCallback;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.model.OnlineCatalog;

/**
 * Stores each catalog response and puts it at the head of the cached categories; an empty panel
 * shows it.
 */
class CategoryCallback extends LightEntityCallback {
    final SongCategoryFragment fragment;

    CategoryCallback(SongCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(OnlineCatalog response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    public void handleResponse(OnlineCatalog response, int id) {
        // The response is saved before the null check, so a null response is also passed to the
        // saver.
        this.fragment.localLoader.save(response);
        if (response != null) {
            // Locking cachedCategories keeps the size check and insert together if callbacks run
            // on different threads.
            synchronized (this.fragment.cachedCategories) {
                // The panel shows the response when it has nothing yet (no earlier visit saved one)
                if (this.fragment.adapter.getAllData().size() > 0) {
                    // With rows already shown, the response is only cached and the adapter is not
                    // touched.
                    this.fragment.cachedCategories.add(0, new ItemPair(response, null));
                } else {
                    this.fragment.cachedCategories.add(0, new ItemPair(response, null));
                    this.fragment.categories.clear();
                    this.fragment.categories.addAll(this.fragment.cachedCategories);
                    // The adapter is cleared and refilled from the cache so rows are not shown
                    // twice.
                    this.fragment.adapter.clear();
                    this.fragment.adapter.addAll(this.fragment.cachedCategories);
                }
            }
        }
    }
}
