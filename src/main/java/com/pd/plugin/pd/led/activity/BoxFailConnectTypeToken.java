/*
 * Gson type token that captures ApiResponse<DeviceInfoHolder>, so a device info response keeps its
 * generic type when parsed; it holds the creating activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;

class BoxFailConnectTypeToken extends TypeToken<ApiResponse<DeviceInfoHolder>> {
    final BoxFailConnectActivity activity;

    BoxFailConnectTypeToken(BoxFailConnectActivity boxFailConnectActivity) {
        this.activity = boxFailConnectActivity;
    }
}
