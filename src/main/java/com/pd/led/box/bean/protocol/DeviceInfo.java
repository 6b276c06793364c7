/*
 * Read-only base details of a device as parsed from JSON: identity (id, appId, name, modelName), a
 * version as both a number and display text, a network connection type, and a btVerCode/btVerText
 * pair. Gson sets the private fields by reflection, so the class has getters only.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备基础信息
 *
 */
public class DeviceInfo {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("appId")
    private int appId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("modelName")
    private String modelName;
    @Expose
    @SerializedName("versionCode")
    private int versionCode;
    @Expose
    @SerializedName("versionText")
    private String versionText;
    /**
     * Raw integer code with no mapping to connection kinds in this class; 0 when the key is
     * missing.
     */
    @Expose
    @SerializedName("netConnectType")
    private int netConnectType;
    /**
     * Kept apart from versionCode and versionText; each pair is filled from its own JSON keys.
     */
    @Expose
    @SerializedName("btVerCode")
    private int btVerCode;
    @Expose
    @SerializedName("btVerText")
    private String btVerText;

    public String getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionText() {
        return versionText;
    }

    public int getNetConnectType() {
        return netConnectType;
    }

    public String getModelName() {
        return modelName;
    }

    public int getBtVerCode() {
        return btVerCode;
    }

    public String getBtVerText() {
        return btVerText;
    }
}
