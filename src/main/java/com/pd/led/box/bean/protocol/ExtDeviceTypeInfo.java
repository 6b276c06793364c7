/*
 * Carries just the peripheral type code read from the extDeviceType key; 0 when the key is
 * missing.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtDeviceTypeInfo {
    /**
     * 外设类型
     */
    @Expose
    @SerializedName("extDeviceType")
    private int extDeviceType;

    public int getExtDeviceType() {
        return extDeviceType;
    }
}
