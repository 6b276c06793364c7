/*
 * Gson type token for an ApiResponse with untyped data, used for replies other than device status.
 */
package com.pd.plugin.pd.led.protocol.net;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class GenericResponseToken extends TypeToken<ApiResponse<Object>> {
    final NioClient.IoThread owner;
    GenericResponseToken(NioClient.IoThread thread) {
        this.owner = thread;
    }
}
