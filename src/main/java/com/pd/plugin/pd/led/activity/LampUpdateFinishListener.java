/*
 * On click, closes the lamp update screen. If a DeviceSetForInfoActivty is still on the
 * application's activity stack, it then asks that screen to call requestDeviceInfo again; a null
 * lookup result means that screen is not open.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class LampUpdateFinishListener implements View.OnClickListener {
    final BluetoothLampUpdateActivity activity;

    LampUpdateFinishListener(BluetoothLampUpdateActivity bluetoothLampUpdateActivity) {
        this.activity = bluetoothLampUpdateActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        DeviceSetForInfoActivty deviceSetForInfoActivty = (DeviceSetForInfoActivty) activity.app.getActivityStack().findActivity(DeviceSetForInfoActivty.class);
        if (deviceSetForInfoActivty != null) {
            deviceSetForInfoActivty.requestDeviceInfo();
        }
    }
}
