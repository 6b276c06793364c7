/*
 * Receives device protocol status and per-device value, detail, text, power and colour-temperature
 * updates keyed by device identifier, and exposes connection state and disconnect.
 */
package com.pd.plugin.pd.led.callback;

import com.pd.led.box.bean.protocol.DeviceStatus;

public interface ControlCallback {
    void onProtocol(DeviceStatus status);
    void onDeviceValue(String deviceIdentify, int newIndex);
    void onDeviceDetail(String deviceIdentify, int mode, int index, String type);
    void onDeviceText(String deviceIdentify, String freeText);
    void onDeviceFlag(String deviceIdentify, boolean power);
    void onDeviceNumber(String deviceIdentify, int colorTemperature);
    boolean isConnected();
    void disconnect();
}
