package com.pd.plugin.pd.led.controller;

import android.app.Activity;

/**
 * Kept by the device control screen for the activity it belongs to.
 */
public class DeviceStatusController {
    private final Activity activity;

    public DeviceStatusController(Activity activity) {
        // Holds the activity strongly, so it must not outlive that screen.
        this.activity = activity;
    }
}
