/*
 * Outgoing message listing device endpoints: despite the key deviceInfos, each entry is an IpPort
 * holding an IP string and port.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备信息列表协议
 *
 */
public class DeviceInfoList {
    @Expose
    @SerializedName("deviceInfos")
    private List<IpPort> deviceInfos;

    public void setDeviceInfos(List<IpPort> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }
}
