/*
 * Click handler held by BluetoothAddActivity that calls its finishSearch on any click; the clicked
 * view is not inspected.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class BluetoothAddSettingsClickListener implements View.OnClickListener {
    final BluetoothAddActivity activity;

    BluetoothAddSettingsClickListener(BluetoothAddActivity bluetoothAddActivity) {
        this.activity = bluetoothAddActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finishSearch();
    }
}
