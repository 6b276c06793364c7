/*
 * Receives the category pairs that SongCategoryFragment's EntityListLoader delivers and appends
 * them to the fragment's categories list and adapter. The whole batch is kept only when the first
 * pair's catalog carries hot music; otherwise the panel is left untouched.
 */
package com.pd.plugin.pd.led.addcenter;

import java.util.List;

import com.pd.plugin.pd.led.control.EntityListLoader;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.model.OnlineCatalog;

class CategoryLoadListener implements EntityListLoader.LoadCallback {
    final SongCategoryFragment fragment;

    CategoryLoadListener(SongCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEntitiesLoaded(List<ItemPair> entities) {
        List<OnlineCatalog.HotMusic> hotMusic = entities.get(0).getFirst().getMusic();
        if (hotMusic != null && hotMusic.size() > 0) {
            this.fragment.categories.addAll(entities);
            this.fragment.adapter.addAll(entities);
        }
    }
}
