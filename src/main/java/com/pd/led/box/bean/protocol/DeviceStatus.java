/*
 * Full device status as parsed from JSON: static details under deviceInfo and live state under
 * runtimeInfo, combining what DeviceInfoHolder and RuntimeInfoHolder carry separately.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备状态协议Bean
 *
 */
public class DeviceStatus extends BaseProtocol {

    /**
     * 设备基础信息
     */
    @Expose
    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    /**
     * 设备的运行状态信息
     */
    @Expose
    @SerializedName("runtimeInfo")
    private RuntimeInfo runtimeInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Null when the message omits runtimeInfo.
     */
    public RuntimeInfo getRuntimeInfo() {
        return runtimeInfo;
    }
}
