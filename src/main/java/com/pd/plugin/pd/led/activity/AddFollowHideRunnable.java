/*
 * Runnable that, when run, asks the follow-control screen to refresh its empty state through
 * updateEmptyState.
 */
package com.pd.plugin.pd.led.activity;

class AddFollowHideRunnable implements Runnable {

    final AddFollowCentrolActivity activity;

    AddFollowHideRunnable(AddFollowCentrolActivity addFollowCentrolActivity) {
        this.activity = addFollowCentrolActivity;
    }

    @Override
    public void run() {
        activity.updateEmptyState();
    }
}
