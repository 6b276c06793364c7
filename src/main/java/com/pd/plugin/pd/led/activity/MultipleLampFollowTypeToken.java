/*
 * Subclassing TypeToken keeps ApiResponse<DeviceGroup> as a full generic type at runtime, so Gson
 * can parse that nested response into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceGroup;

/**
 * Gson 解析用的类型
 */
class MultipleLampFollowTypeToken extends com.google.gson.reflect.TypeToken<ApiResponse<DeviceGroup>> {

    final MultipleLampFollowActivity activity;

    MultipleLampFollowTypeToken(MultipleLampFollowActivity multipleLampFollowActivity) {
        this.activity = multipleLampFollowActivity;
    }

}
