/*
 * Click handler held by BluetoothAddActivity that calls startEthernetAddActivity on any click; the
 * clicked view is not inspected.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class BluetoothAddStartClickListener implements View.OnClickListener {
    final BluetoothAddActivity activity;

    BluetoothAddStartClickListener(BluetoothAddActivity bluetoothAddActivity) {
        this.activity = bluetoothAddActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startEthernetAddActivity();
    }
}
