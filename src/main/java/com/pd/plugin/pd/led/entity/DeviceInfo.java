/*
 * Carries one device entry read from or written to JSON with Gson. Id, IMEI, mac, name and
 * onoffStatus map to the keys in their @SerializedName values, while the transient fields stay out
 * of JSON entirely.
 */
package com.pd.plugin.pd.led.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName(value = "id")
    @Expose
    private long id;
    @SerializedName(value = "IMEI")
    @Expose
    private String imei;
    @SerializedName(value = "mac")
    @Expose
    private String mac;
    @SerializedName(value = "name")
    @Expose
    private String name;
    @SerializedName(value = "onoffStatus")
    @Expose
    private int onoffStatus;
    /**
     * Kept only in memory; Gson skips transient fields, so a freshly parsed object reports offline
     * until setOnline is called.
     */
    private transient boolean online;
    public DeviceInfo() {
    }

    /**
     * Constants 1, 2 and 3 held as public transient instance fields, so they are never written to
     * or read from JSON.
     */
    public final transient int modeOne = 1;
    public final transient int modeTwo = 2;
    public final transient int modeThree = 3;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnoffStatus() {
        return onoffStatus;
    }

    public void setOnoffStatus(int onoffStatus) {
        this.onoffStatus = onoffStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
