/*
 * Keeps ApiResponse<Object> as a runtime type for Gson; the Object payload is parsed into Gson's
 * generic maps, lists or primitives.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;

//Gson 解析用的类型
class MultipleLampObjectTypeToken extends com.google.gson.reflect.TypeToken<ApiResponse<Object>> {

    final MultipleLampFollowActivity activity;

    MultipleLampObjectTypeToken(MultipleLampFollowActivity multipleLampFollowActivity) {
        this.activity = multipleLampFollowActivity;
    }

}
