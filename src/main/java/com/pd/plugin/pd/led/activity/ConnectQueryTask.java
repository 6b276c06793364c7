/*
 * Timer task that moves from the Timer thread to the UI thread by posting ConnectQueryRunnable,
 * because views may only be touched there.
 */
package com.pd.plugin.pd.led.activity;

import java.util.TimerTask;

class ConnectQueryTask extends TimerTask {

    final DeviceSetForConnectActivity activity;

    ConnectQueryTask(DeviceSetForConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ConnectQueryRunnable(this));
    }

}
