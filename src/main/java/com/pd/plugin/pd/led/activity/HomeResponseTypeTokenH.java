/*
 * Subclassing TypeToken keeps the full generic type ApiResponse<DeviceInfoHolder> available at
 * runtime, so Gson can deserialize the nested payload into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;

/**
 * Gson 解析用的类型
 */
class HomeResponseTypeTokenH extends com.google.gson.reflect.TypeToken<ApiResponse<DeviceInfoHolder>> {

    final HomeActivity activity;

    HomeResponseTypeTokenH(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
