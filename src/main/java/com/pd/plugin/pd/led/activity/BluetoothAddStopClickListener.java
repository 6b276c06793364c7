/*
 * Click handler held by BluetoothAddActivity that calls startAddProblemActivity on any click; the
 * clicked view is not inspected.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class BluetoothAddStopClickListener implements View.OnClickListener {
    final BluetoothAddActivity activity;

    BluetoothAddStopClickListener(BluetoothAddActivity bluetoothAddActivity) {
        this.activity = bluetoothAddActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startAddProblemActivity();
    }
}
