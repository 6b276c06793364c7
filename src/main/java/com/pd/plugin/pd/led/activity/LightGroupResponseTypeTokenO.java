/*
 * Subclassing TypeToken keeps ApiResponse<LedListResponse> as a full generic type at runtime, so
 * Gson can parse that nested response into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedListResponse;

//Gson 解析用的类型
class LightGroupResponseTypeTokenO extends com.google.gson.reflect.TypeToken<ApiResponse<LedListResponse>> {

    final LightGroupMangerActivity activity;

    LightGroupResponseTypeTokenO(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

}
