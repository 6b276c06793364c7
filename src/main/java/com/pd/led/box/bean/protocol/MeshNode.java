/*
 * One node of a mesh as parsed from JSON: id, network address, master flag, status and MAC
 * address, all read-only.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MeshNode协议Bean
 *
 */
public class MeshNode {
    /**
     * 设备id
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * 网络地址
     */
    @Expose
    @SerializedName("meshAddr")
    private int meshAddr;
    /**
     * 是否主设备
     */
    @Expose
    @SerializedName("isMaster")
    private int isMaster;
    /**
     * 状态
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Mac地址
     */
    @Expose
    @SerializedName("macAddr")
    private String macAddr;

    public int getId() {
        return id;
    }

    public int getMeshAddr() {
        return meshAddr;
    }

    /**
     * isMaster is an int, not a boolean, and this getter drops the is prefix. It returns the raw
     * integer, which is 0 when the key is missing.
     */
    public int getMaster() {
        return isMaster;
    }

    /**
     * Raw status code; it is not mapped to any enum here.
     */
    public int getStatus() {
        return status;
    }

    public String getMacAddr() {
        return macAddr;
    }
}
