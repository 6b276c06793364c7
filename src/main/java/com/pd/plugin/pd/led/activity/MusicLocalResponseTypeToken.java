/*
 * Subclassing TypeToken keeps ApiResponse<ServerAddress> as a full generic type at runtime, so
 * Gson can parse that nested response into typed objects.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerAddress;

/**
 * Gson 解析用的类型
 */
class MusicLocalResponseTypeToken extends com.google.gson.reflect.TypeToken<ApiResponse<ServerAddress>> {

    final MusicLocalActivity activity;

    MusicLocalResponseTypeToken(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

}
