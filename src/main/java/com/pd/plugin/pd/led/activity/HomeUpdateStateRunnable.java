/*
 * Runnable that stores the given connection state in isConnected on the home screen and then calls
 * postDeviceState, so that call sees the new value.
 */
package com.pd.plugin.pd.led.activity;

class HomeUpdateStateRunnable implements Runnable {

    final HomeActivity activity;

    final Boolean state;

    HomeUpdateStateRunnable(HomeActivity homeActivity, Boolean state) {
        this.activity = homeActivity;
        this.state = state;
    }

    @Override
    public void run() {
        activity.isConnected = state;
        activity.postDeviceState();
    }
}
