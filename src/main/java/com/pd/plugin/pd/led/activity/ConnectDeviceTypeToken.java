/*
 * Gson type token for ApiResponse<DeviceInfoHolder>; subclassing TypeToken keeps the generic
 * argument available at runtime for parsing device info replies.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;

class ConnectDeviceTypeToken extends TypeToken<ApiResponse<DeviceInfoHolder>>{

    final DeviceSetForConnectActivity activity;

    ConnectDeviceTypeToken(DeviceSetForConnectActivity activity) {
        this.activity = activity;
    }
}
