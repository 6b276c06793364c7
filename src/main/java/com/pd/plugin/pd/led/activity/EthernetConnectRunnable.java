/*
 * Runs on the main thread and calls showSearching on the Ethernet add page. It reaches that page
 * through the callback's own activity field.
 */
package com.pd.plugin.pd.led.activity;

/**
 * 在主线程中调用页面处理
 */
class EthernetConnectRunnable implements Runnable {
    final EthernetConnectCallback activity;

    EthernetConnectRunnable(EthernetConnectCallback activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.showSearching();
    }
}
