/*
 * Wrapper for messages that carry only a deviceInfo object, parsed into a DeviceInfo.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfoHolder extends BaseProtocol {
    /**
     * 设备基础信息
     */
    @Expose
    @SerializedName("deviceInfo")
    protected DeviceInfo deviceInfo;

    /**
     * Null when the message has no deviceInfo key.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
