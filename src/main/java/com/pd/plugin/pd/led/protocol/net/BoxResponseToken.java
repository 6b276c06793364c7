/*
 * Gson type token for an ApiResponse carrying DeviceStatus; owner records the IoThread that
 * created it.
 */
package com.pd.plugin.pd.led.protocol.net;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceStatus;

class BoxResponseToken extends TypeToken<ApiResponse<DeviceStatus>> {
    final NioClient.IoThread owner;
    BoxResponseToken(NioClient.IoThread thread) {
        this.owner = thread;
    }
}
