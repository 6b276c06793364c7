/*
 * Runs once, 15 seconds after SongListFragment starts loading, to end its loading indicators. An
 * empty adapter shows the empty view and stops there.
 */
package com.pd.plugin.pd.led.addcenter;

import com.pd.plugin.pd.led.util.NetworkUtil;

class SongListRefreshTask implements Runnable {
    final SongListFragment fragment;

    SongListRefreshTask(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.adapter.getAllData().size() == 0) {
            this.fragment.recyclerView.showEmpty();
            return;
        }
        // After later pages the load-more footer is paused; on the first page only the refresh
        // spinner is stopped.
        if (this.fragment.page != 0) {
            this.fragment.adapter.pauseMore();
        } else {
            this.fragment.recyclerView.setRefreshing(false);
        }
        // With no network, both are stopped whatever the page.
        if (!NetworkUtil.isNetworkAvailable(this.fragment.app)) {
            this.fragment.adapter.pauseMore();
            this.fragment.recyclerView.setRefreshing(false);
        }
    }
}
