/*
 * Runnable that shows the home screen's update dialog, reaching the activity through the
 * version-check callback that posts it to the main looper.
 */
package com.pd.plugin.pd.led.activity;

class HomeUpdateRunnable implements Runnable {

    final HomeVersionCheckCallback callback;

    HomeUpdateRunnable(HomeVersionCheckCallback homeVersionCheckCallback) {
        this.callback = homeVersionCheckCallback;
    }

    @Override
    public void run() {
        callback.activity.showUpdateDialog();
    }
}
