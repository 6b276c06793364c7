/*
 * Runs once, 15 seconds after SongCategoryFragment sets up. An empty adapter switches the list to
 * its empty view. Otherwise the refresh spinner is stopped, and with no network the load-more
 * footer is also paused.
 */
package com.pd.plugin.pd.led.addcenter;

import com.pd.plugin.pd.led.util.NetworkUtil;

class CategoryRefreshTask implements Runnable {
    final SongCategoryFragment fragment;

    CategoryRefreshTask(SongCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.adapter.getAllData().size() == 0) {
            this.fragment.recyclerView.showEmpty();
            return;
        }
        this.fragment.recyclerView.setRefreshing(false);
        if (!NetworkUtil.isNetworkAvailable(this.fragment.app)) {
            this.fragment.adapter.pauseMore();
            this.fragment.recyclerView.setRefreshing(false);
        }
    }
}
