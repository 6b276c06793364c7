package com.pd.plugin.pd.led.activity;

/**
 * 执行页面刷新的任务
 */
class AddFollowCentrolRefreshTask implements Runnable {
    /**
     * This Runnable calls updateEmptyState() on the activity. It is posted elsewhere.
     */
    final AddFollowCentrolActivity activity;

    AddFollowCentrolRefreshTask(AddFollowCentrolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateEmptyState();
    }
}
