/*
 * Ends a refresh of the timer list. With no rows, the recycler view switches to its empty view;
 * otherwise the refreshing indicator simply stops.
 */
package com.pd.plugin.pd.led.activity;

/**
 * 定时列表下拉刷新处理类
 */
class TimerListRefreshTask implements Runnable {
    final DeviceSetForTimerListActivty activity;

    TimerListRefreshTask(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter.getAllData().size() == 0) {
            activity.recyclerView.showEmpty();
        } else {
            activity.recyclerView.setRefreshing(false);
        }
    }
}
