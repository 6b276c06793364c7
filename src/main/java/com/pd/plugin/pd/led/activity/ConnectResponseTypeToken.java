/*
 * Gson type token for ApiResponse<Object>, a reply whose payload is left untyped; subclassing
 * keeps the generic argument at runtime.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class ConnectResponseTypeToken extends TypeToken<ApiResponse<Object>> {

    final DeviceSetForConnectActivity activity;

    ConnectResponseTypeToken(DeviceSetForConnectActivity activity) {
        this.activity = activity;
    }

}
