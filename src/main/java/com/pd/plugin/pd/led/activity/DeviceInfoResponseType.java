/*
 * Captures the full generic type ApiResponse<DeviceInfoHolder> for Gson. The subclass keeps the
 * type argument, so getType() can be passed to fromJson.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;

/**
 * 设备详细信息响应类型
 */
class DeviceInfoResponseType extends TypeToken<ApiResponse<DeviceInfoHolder>> {
    final DeviceSetForInfoActivty activity;

    DeviceInfoResponseType(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }
}
