package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pd.plugin.pd.led.activity.BluetoothAddActivity;
import com.pd.plugin.pd.led.activity.DeviceAddActivity;

/**
 * The placeholder cell opens the add-box screen; a device cell selects device position - 1 (the
 * placeholder shifts devices one slot right).
 */
class DeviceClickListener implements View.OnClickListener {
    final Context context;
    final int position;

    DeviceClickListener(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The else branch casts the context to DeviceAddActivity. Any other host throws
        // ClassCastException on a device tap.
        if (position == 0) {
            context.startActivity(new Intent(context, BluetoothAddActivity.class));
        } else {
            ((DeviceAddActivity) context).selectDevice(position - 1);
        }
    }
}
