/*
 * Subclassing TypeToken keeps ApiResponse<TypeStatus> as a full generic type at runtime, so Gson
 * can parse that nested response into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeStatus;

//Gson 解析用的类型
class LightGroupResponseTypeTokenT extends com.google.gson.reflect.TypeToken<ApiResponse<TypeStatus>> {

    final LightGroupMangerActivity activity;

    LightGroupResponseTypeTokenT(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

}
