/*
 * Gson type token that captures ApiResponse<ProgressList>, so a response is parsed into a
 * ProgressList with its generic type kept; it holds the update activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ProgressList;

class BluetoothLampUpdateFileTypeToken extends TypeToken<ApiResponse<ProgressList>> {
    final BluetoothLampUpdateActivity activity;

    BluetoothLampUpdateFileTypeToken(BluetoothLampUpdateActivity bluetoothLampUpdateActivity) {
        this.activity = bluetoothLampUpdateActivity;
    }
}
