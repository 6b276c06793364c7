/*
 * Short description of one device as parsed from JSON, used as the entries of DeviceGroup.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备摘要协议Bean
 *
 */
public class DeviceSummary {

    /**
     * A boxed Long, so it stays null rather than 0 when the key is missing.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * The JSON key is the upper-case IMEI while the Java field is lower-case.
     */
    @Expose
    @SerializedName("IMEI")
    private String imei;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Raw on/off code as sent; it is not decoded here.
     */
    @Expose
    @SerializedName("onoffStatus")
    private int onoffStatus;

    public Long getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getOnoffStatus() {
        return onoffStatus;
    }
}
