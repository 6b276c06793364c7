package com.pd.plugin.pd.led.controller;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceStatus;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;

/**
 * Hands a device status reply (cmd 0x01, subcmd 0x02) to the application, which keeps the
 * status and the box and Bluetooth version codes it carries.
 */
public class DeviceProtocolHandler {
    private final LedLightApplication app;

    public DeviceProtocolHandler(LedLightApplication app) {
        this.app = app;
    }

    public void handle(ProtocolEntity entity, byte[] body) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds DeviceStatus
        // data instead of a map.
        ApiResponse<DeviceStatus> response = JsonUtil.getInstance().fromBytesResponse(body, new TypeToken<ApiResponse<DeviceStatus>>() {
        });
        // A failed reply leaves the stored status as it was.
        if (response != null && response.isSuccess()) {
            app.onProtocol(response.getData());
        }
    }
}
