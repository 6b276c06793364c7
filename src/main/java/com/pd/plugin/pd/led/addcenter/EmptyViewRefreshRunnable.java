/*
 * Timeout check that MusicHallFragment.scheduleTimeout posts 15 seconds after a page request. If
 * the list is empty it shows the empty view. Otherwise it stops the page-0 spinner and, when there
 * is no network, pauses more-loading and stops the spinner.
 */
package com.pd.plugin.pd.led.addcenter;

import com.pd.plugin.pd.led.util.NetworkUtil;

class EmptyViewRefreshRunnable implements Runnable {
    final MusicHallFragment outterInstance;

    EmptyViewRefreshRunnable(MusicHallFragment outterInstance) {
        this.outterInstance = outterInstance;
    }

    @Override
    public void run() {
        if (outterInstance.adapter.getAllData().size() == 0) {
            outterInstance.recyclerView.showEmpty();
        } else {
            if (outterInstance.pageIndex == 0) {
                outterInstance.recyclerView.setRefreshing(false);
            }

            if (!NetworkUtil.isNetworkConnected(outterInstance.app)) {
                outterInstance.adapter.pauseMore();
                outterInstance.recyclerView.setRefreshing(false);
            }
        }
    }
}
