/*
 * Reply carrying only a peripheral type under the key type, unlike ExtDeviceTypeInfo, which reads
 * extDeviceType.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 外设Type类型相应的协议
 *
 */
public class ExtTypeResponse extends BaseProtocol {
    @Expose
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
