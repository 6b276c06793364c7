/*
 * Captures the generic type ApiResponse<ServerInfo> so Gson decodes the device reply's data field
 * as ServerInfo.
 */
package com.pd.plugin.pd.led.control;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerInfo;

class ResponseTypeToken extends TypeToken<ApiResponse<ServerInfo>>{

    final DeviceResponseWatcher owner;
    ResponseTypeToken(DeviceResponseWatcher in){owner=in;}
}
