/*
 * Gson type token that captures ApiResponse<ExtTaskStatus>, so a task status response is parsed
 * with its generic argument kept; it holds the update activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtTaskStatus;

class BluetoothLampUpdateStatusTypeToken extends TypeToken<ApiResponse<ExtTaskStatus>> {
    final BluetoothLampUpdateActivity activity;

    BluetoothLampUpdateStatusTypeToken(BluetoothLampUpdateActivity bluetoothLampUpdateActivity) {
        this.activity = bluetoothLampUpdateActivity;
    }
}
