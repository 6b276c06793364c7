package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeStatus;

//Gson 解析用的类型
class LightGroupResponseTypeTokenT extends com.google.gson.b.a_2<ApiResponse<TypeStatus>> {

    final LightGroupMangerActivity activity;

    LightGroupResponseTypeTokenT(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

}
