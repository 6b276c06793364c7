/*
 * Wi-Fi provisioning request. The add method is stored as the int value of an
 * EnumBox.eDeviceAddType, and the target network is given by BSSID, name and password as plain
 * strings.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class WifiConfig extends BaseProtocol {
    /**
     * 添加方式
     */
    @Expose
    @SerializedName("addType")
    private int addType;

    /**
     * wifi地址
     */
    @Expose
    @SerializedName("bssid")
    private String bssid;

    /**
     * wifi名称
     */
    @Expose
    @SerializedName("wifiName")
    private String wifiName;

    /**
     * wifi密码
     */
    @Expose
    @SerializedName("wifiPwd")
    private String wifiPwd;

    /**
     * A null type throws a NullPointerException on value().
     */
    public void setAddType(EnumBox.eDeviceAddType type) {
        this.addType = type.value();
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * Stored and serialized as given under the wifiPwd key.
     */
    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
