/*
 * Read-only reply for a device group: one primary DeviceSummary and a list of subordinate ones.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备分组
 */
public class DeviceGroup {
    @Expose
    @SerializedName("primary")
    private DeviceSummary primary;
    @Expose
    @SerializedName("subordinate")
    private List<DeviceSummary> subordinate;

    public DeviceSummary getPrimary() {
        return primary;
    }

    /**
     * Null when the subordinate key is missing.
     */
    public List<DeviceSummary> getSubordinate() {
        return subordinate;
    }
}
