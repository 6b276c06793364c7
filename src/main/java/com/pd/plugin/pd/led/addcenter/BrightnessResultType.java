/*
 * Gson TypeToken subclass that lets onProtocolEntity parse a reply body as
 * ApiResponse<TypeResponse>; the fragment it receives is only stored.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeResponse;

/**
 * 解析亮度返回数据所用的 Gson 类型
 */
class BrightnessResultType extends  TypeToken<ApiResponse<TypeResponse>>{

    final BrightnessFragment fragment;
    BrightnessResultType(BrightnessFragment brightnessFragment){
        fragment = brightnessFragment;
    }
}
