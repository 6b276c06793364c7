/*
 * Click handler for BluetoothLampUpdateActivity that calls onclickUpdateAgainView with the clicked
 * view only when loadUpdateInfo returns true; when it returns false, nothing further happens.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class BluetoothLampUpdateRetryListener implements View.OnClickListener {
    final BluetoothLampUpdateActivity activity;

    BluetoothLampUpdateRetryListener(BluetoothLampUpdateActivity bluetoothLampUpdateActivity) {
        this.activity = bluetoothLampUpdateActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loadUpdateInfo()) {
            activity.onclickUpdateAgainView(view);
        }
    }
}
