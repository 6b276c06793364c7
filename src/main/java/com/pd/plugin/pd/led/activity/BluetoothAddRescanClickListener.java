/*
 * Click handler held by BluetoothAddActivity that calls startEthernetAddActivity on any click, the
 * same call that BluetoothAddStartClickListener makes.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class BluetoothAddRescanClickListener implements View.OnClickListener {
    final BluetoothAddActivity activity;

    BluetoothAddRescanClickListener(BluetoothAddActivity bluetoothAddActivity) {
        this.activity = bluetoothAddActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startEthernetAddActivity();
    }
}
