/*
 * Captures the full generic type ApiResponse<ExtTaskStatus> for Gson. A TypeToken subclass keeps
 * its type argument at runtime, so getType() can be passed to fromJson.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtTaskStatus;

/**
 * 设备详细信息响应类型
 */
class DeviceDetailResponseType extends TypeToken<ApiResponse<ExtTaskStatus>> {
    final DeviceSetForInfoActivty activity;

    DeviceDetailResponseType(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }
}
