/*
 * Subclassing TypeToken keeps the full generic type ApiResponse<RuntimeInfoHolder> available at
 * runtime, so Gson can deserialize the nested payload into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;

/**
 * Gson 解析用的类型
 */
class HomeResponseTypeTokenI extends com.google.gson.reflect.TypeToken<ApiResponse<RuntimeInfoHolder>> {

    final HomeActivity activity;

    HomeResponseTypeTokenI(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
