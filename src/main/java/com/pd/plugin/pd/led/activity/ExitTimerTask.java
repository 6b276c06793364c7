package com.pd.plugin.pd.led.activity;

import java.util.TimerTask;

/**
 * Ends the "press back again to exit" window of the device control screen.
 */
class ExitTimerTask extends TimerTask {
    final DeviceControlActivity activity;

    ExitTimerTask(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not the UI thread, when the delay ends.
        activity.exitPending = false;
    }
}
