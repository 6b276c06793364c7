/*
 * Wrapper for messages that carry only a runtimeInfo object, read through getRuntimeInfo; null
 * when the key is absent.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RuntimeInfoHolder extends BaseProtocol {
    /**
     * 设备的运行状态信息
     */
    @Expose
    @SerializedName("runtimeInfo")
    private RuntimeInfo runtimeInfo;

    public RuntimeInfo getRuntimeInfo() {
        return runtimeInfo;
    }
}
