/*
 * Posted by startConnect with the 30-second delay; running it calls the fragment's
 * onConnectTimeout.
 */
package com.pd.plugin.pd.led.addcenter;

class TimeoutRunnable implements Runnable {

    final WifiSetupFragment fragment;

    TimeoutRunnable(WifiSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onConnectTimeout();
    }
}
